/*
 * Event carrying isExit, a flag exposed as a plain Java field.
 */
package com.lansavel.lansavel.bean.eventbus

class AddOrRemovePluginEvent(@JvmField val isExit: Boolean)
