/*
 * Response holder nesting a list of slides under data; each slide holds a picture, a link and
 * text, and is Serializable so it can be passed whole through Java serialization.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomeHotBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public List<SlideBean> slide;

        public static class SlideBean implements Serializable {

            public String slide_pic;
            public String slide_url;
            public String slide_content;
        }

    }
}
