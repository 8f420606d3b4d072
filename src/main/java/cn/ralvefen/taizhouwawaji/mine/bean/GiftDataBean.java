/*
 * Serializable holder for one status string given to its constructor.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.io.Serializable;

public class GiftDataBean implements Serializable{

    public String status;

    public GiftDataBean(String status){
        this.status = status;
    }

}
