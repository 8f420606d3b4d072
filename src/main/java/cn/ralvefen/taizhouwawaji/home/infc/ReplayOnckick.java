package cn.ralvefen.taizhouwawaji.home.infc;

/**
 * Describe:点击再来一局的接口
 */

public interface ReplayOnckick {
    //点击再来一局
    void replay();
}
