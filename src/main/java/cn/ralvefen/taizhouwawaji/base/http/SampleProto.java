/*
 * Holds one shared instance, created through a holder class on the first get() call, and adds no
 * requests.
 */
package cn.ralvefen.taizhouwawaji.base.http;

/**
 * 网络协议
 */

public class SampleProto extends WrapHttpProtocol
{
    private SampleProto(){}

    public static SampleProto get()
    {
        return InstanceHolder.sProtocol;
    }

    private static class InstanceHolder
    {
        private static final SampleProto sProtocol = new SampleProto();
    }

}
