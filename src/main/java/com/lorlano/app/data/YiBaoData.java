/*
 * Plain data holder with eight table-backed values and one ProductData reference, written to and
 * read from the YI_BAO_DATA table by YiBaoDataDao. The DAO rebuilds rows through the nine-argument
 * constructor and refreshes existing objects through the setters. Java serialization is also
 * possible, with a fixed version id.
 */
package com.lorlano.app.data;

import com.lorlano.app.data.yelj.ProductData;

import java.io.Serializable;

public class YiBaoData  implements Serializable {


    /**
     * Fixed so that serialized forms stay compatible across builds, as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 9129104500629646335L;

    int id;

    String title;
    String smalltitle1;
    String smallvalue1;
    String toptitle;
    String smalltitle2;
    String smallvalue2;
    String img;

    /**
     * Not one of the columns YiBaoDataDao writes or reads, and no constructor sets it, so an
     * object loaded from the table has product null until setProduct is called.
     */
    ProductData product;

    public String getToptitle() {
        return toptitle;
    }

    public void setToptitle(String toptitle) {
        this.toptitle = toptitle;
    }

    /**
     * Stored in the PRO_ID column, which is declared NOT NULL, so an unset value is saved as 0.
     */
    int proId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmalltitle1() {
        return smalltitle1;
    }

    public void setSmalltitle1(String smalltitle1) {
        this.smalltitle1 = smalltitle1;
    }

    public String getSmallvalue1() {
        return smallvalue1;
    }

    public void setSmallvalue1(String smallvalue1) {
        this.smallvalue1 = smallvalue1;
    }

    public String getSmalltitle2() {
        return smalltitle2;
    }

    public void setSmalltitle2(String smalltitle2) {
        this.smalltitle2 = smalltitle2;
    }

    public String getSmallvalue2() {
        return smallvalue2;
    }

    public void setSmallvalue2(String smallvalue2) {
        this.smallvalue2 = smallvalue2;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ProductData getProduct() {
        return product;
    }

    public void setProduct(ProductData product) {
        this.product = product;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    /**
     * The argument order matches the cursor column order in YiBaoDataDao.readEntity, where
     * toptitle comes fifth, between smallvalue1 and smalltitle2, so reordering parameters here
     * breaks loading.
     */
    public YiBaoData(int id, String title, String smalltitle1,
                     String smallvalue1, String toptitle, String smalltitle2,
                     String smallvalue2, String img, int proId){
        this.id = id;
        this.title = title;
        this.smalltitle1 = smalltitle1;
        this.smallvalue1 = smallvalue1;
        this.toptitle = toptitle;
        this.smalltitle2 = smalltitle2;
        this.smallvalue2 = smallvalue2;
        this.img = img;
        this.proId = proId;
    }

    /**
     * Lets an instance be created empty and filled later through the setters.
     */
    public YiBaoData() {
    }

}
