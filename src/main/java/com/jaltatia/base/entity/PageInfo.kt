package com.jaltatia.base.entity

/**
 * What identifies a page: its id, taken from the "pageId" extra when the page is created, and
 * matched by NavigationHelper when it closes pages by id.
 */
class PageInfo {
    var pageId: String = ""
}
