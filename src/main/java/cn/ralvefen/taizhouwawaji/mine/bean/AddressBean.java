/*
 * One address with name, phone and an isCheck selection flag.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

public class AddressBean {
    public boolean isCheck;
    public String name;
    public String address;
    public String phone;
}
