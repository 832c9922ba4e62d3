/*
 * Payload of MyHyServerNode: one list of HyServerUtil entries from the util package, exposed
 * through a plain getter and setter.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.HyServerUtil;

import java.util.List;

/**
 * A single list of HyServerUtil. It is null until set and is not copied.
 */
public class MyHyServerData {
    private List<HyServerUtil> link_servers;

    public List<HyServerUtil> getLink_servers() {
        return link_servers;
    }

    public void setLink_servers(List<HyServerUtil> link_servers) {
        this.link_servers = link_servers;
    }
}
