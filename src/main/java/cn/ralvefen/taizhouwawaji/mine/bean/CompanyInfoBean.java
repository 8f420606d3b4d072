/*
 * Response whose data carries the company name in two fields, company_name and company_name_en.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:公司信息Bean
 */
public class CompanyInfoBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String company_name;
        public String company_name_en;
    }
}
