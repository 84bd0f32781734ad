/*
 * Pairs an isLeft flag with an integer position, both read-only after construction.
 */
package com.lansavel.lansavel.bean.eventbus

class MyTeamMemberTypeBean(val isLeft: Boolean, val position: Int)
