/*
 * Shared constants: intent extra keys for avatars, nicknames and detail ids, image-picker limits
 * and request codes, recharge method codes, and Bluetooth UUID and message strings. Several values
 * are plain static fields rather than final, so any code can change them at runtime.
 */
package cn.ralvefen.taizhouwawaji.mine;

public class AppConstant {
    public static final String FROM_AVATAR = "from_avatar";
    public static final String FROM_NICKNAME = "from_nickname";
    public static final String TO_AVATAR = "to_avatar";
    public static final String TO_NICKNAME = "to_nickname";

    /**
     * 最大图片选择张数
     */
    public static int MAXIMGCOUNT = 9;

    /**
     * item图片选择张数
     */
    public static int MAXITEMIMGCOUNT = 4;

    /**
     * 最少图片张数
     */
    public static int MINIMGCOUNT = 1;

    /**
     * 添加张图片标记
     */
    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * 第一个请求值
     */
    public static final int REQUEST_CODE_SELECT = 100;

    /**
     * 第二个请求值
     */
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * 多选请求值
     */
    public static final int REQUEST_MULTIPLECODE_SELECT = 110;


    /**
     * 充值方式
     */
    public interface PAY_TYPE {
        /**
         * Recharge method codes; the three are distinct, so one int identifies the chosen method.
         */
        int ALIPAY = 111;
        int WeChat = 222;
        int BankCard = 333;
    }

    /**
     * Key under which a recharge method code is passed.
     */
    public static String Pay_Type = "Pay_Type";

    /**
     * 朋友圈数据id：用于接收或者跳转
     */
    public static String CICLE_ID = "cicle_id";

    /***
     * 抓娃娃 娃娃详情id：用于接收或者跳转
     */
    public static String DETAILS_ID = "details_id";

    /***
     * 圈子详情id：用于接收或者跳转
     */
    public static String POST_DETAILS_ID = "post_details_id";


    /***
     * 朋友圈详情id：用于接收或者跳转
     */
    public static String CICLE_DETAILS_ID = "cicle_details_id";

    /***
     * 娃娃机详情id
     */
    public static String GAMES_DETAILS_ID = "games_details_id";

    /**
     * 通过订单id获取信息
     */
    public static String GAMES_DETAILS_ORDER_ID = "games_details_order_id";

    //蓝牙通信
    public static String BLE_HEAD = "0000";
    public static String BLE_END = "-0000-1000-8000-00805f9b34fb";
    /**
     * Each UUID string joins the head, a four-hex-digit part and the shared tail, e.g. "0000" +
     * "1814" + BLE_END gives "00001814-0000-1000-8000-00805f9b34fb". These strings are computed
     * once during class initialization, so reassigning BLE_HEAD or BLE_END later does not change
     * them.
     */
    public static String RSC_SERVER_UUID = BLE_HEAD + "1814" + BLE_END;
    public static String RSC_READ_UUID = BLE_HEAD + "2a53" + BLE_END;
    public static String UPDATE_UUID = BLE_HEAD + "1523" + BLE_END;
    public static String MESSAGE_UUID = BLE_HEAD + "1530" + BLE_END;
    public static String ALL_MESSAGE_UUID = BLE_HEAD + "1528" + BLE_END;
    public static String TELE_UUID = BLE_HEAD + "1526" + BLE_END;
    /**
     * The message values are kept as text of hex digits rather than as byte arrays, so callers
     * must convert them before sending.
     */
    public static String QQ = "01";
    public static String MESSAGE_END = "01010000000000000000000000000000000000";
    public static String MESSAGE1 = "0001010101000000000000000000000000000000";
    public static String MESSAGE2 = "0001000000000000000000000000000000000000";
    public static String MESSAGE3 = "0000010101000000000000000000000000000000";
    public static String MESSAGE4 = "0000000000000000000000000000000000000000";
    public static String TELE = "0100010203040506070809010200000000000000";



}
