/*
 * Configures BlockCanary to report main-thread stalls lasting longer than 200 milliseconds.
 */
package cn.ralvefen.taizhouwawaji.home;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * BlockCanary 的配置
 */
public class AppBlockCanaryContext extends BlockCanaryContext {

    /**
     * 设置阻塞时间的阈值.
     */
    @Override
    public int provideBlockThreshold() {
        return 200;
    }

}
