package com.lansavel.lansavel.bean

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * A share target in the share dialog; [typeImgId] is a drawable resource id.
 */
class ShareTypeInfo(val name: String, val typeImgId: Int, val type: SHARE_MEDIA)
