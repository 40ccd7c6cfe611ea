/*
 * Common contract for the network calls: each implementation starts its request in request().
 */
package com.dralaro.smart_agriculture.APIs;

/**
 * 所有网络请求实现接口
 * */
public interface INetModel {
    void request();
}
