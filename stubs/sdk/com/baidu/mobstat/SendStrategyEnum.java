package com.baidu.mobstat;

/** Stand-in for the Baidu statistics SDK's log-sending strategies (the service can't be had here). */
public enum SendStrategyEnum {
    APP_START
}
