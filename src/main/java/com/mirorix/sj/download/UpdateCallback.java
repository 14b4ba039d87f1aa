package com.mirorix.sj.download;

/**
 * 更新检查的结果：isupdate 为 true 表示有新版本正在更新
 */
public interface UpdateCallback {

    void onUpdateCallback(boolean isupdate);
}
