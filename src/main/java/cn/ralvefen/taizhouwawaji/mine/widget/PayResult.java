package cn.ralvefen.taizhouwawaji.mine.widget;

import java.util.Map;

/**
 * 支付宝支付结果：PayTask.payV2 返回的 Map 里 resultStatus 一项，
 * "9000" 为支付成功，其余（如 "6001" 用户取消、"4000" 失败）均为未支付。
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
