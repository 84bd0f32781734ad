package com.lansavel.lansavel.bean

/** Comments on a find-page post (only the item type is named so far). */
class FindDetailCommentInfo {
    class FindDetailCommentBean
}
