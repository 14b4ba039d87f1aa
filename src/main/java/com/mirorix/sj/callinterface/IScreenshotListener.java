package com.mirorix.sj.callinterface;

/**
 * 截图监听
 */
public interface IScreenshotListener {
}
