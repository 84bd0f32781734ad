package com.lansavel.lansavel.bean

/**
 * Event asking the coach list to request its permissions.
 */
class RequestPermission
