/*
 * Carries the discover page's banner list and link list as the payload of FindpageNode.
 */
package com.quavirex.haoyi.node;

import java.util.List;

/**
 * Both lists are stored and returned by reference and stay null until set. Callers need a null
 * check before iterating.
 */
public class FindpageData {
    private List<FindAdvItem> link_banners;
    /**
     * List<FindItem> is not a List<FindAdvItem> in Java generics, so the two lists can't be
     * swapped even though FindItem extends FindAdvItem.
     */
    private List<FindItem> link_finds;

    public List<FindAdvItem> getLink_banners() {
        return link_banners;
    }

    public void setLink_banners(List<FindAdvItem> link_banners) {
        this.link_banners = link_banners;
    }

    public List<FindItem> getLink_finds() {
        return link_finds;
    }

    public void setLink_finds(List<FindItem> link_finds) {
        this.link_finds = link_finds;
    }

}
