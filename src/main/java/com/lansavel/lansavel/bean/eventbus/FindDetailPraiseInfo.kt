/*
 * Holds one read-only integer position, stored as given with no range check.
 */
package com.lansavel.lansavel.bean.eventbus

class FindDetailPraiseInfo(val position: Int)
