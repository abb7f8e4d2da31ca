/*
 * Plain mutable holder of a withdrawal card's account name, bank, branch and number. It is
 * Serializable, so the whole object can travel in an Intent extra. Every field is null until its
 * setter is called.
 */
package com.lorlano.app.bean.analyze;

import java.io.Serializable;

/**
 * The bank card a shop withdraws to; passed between the cash screens as the extra "bankInfo".
 */
public class BankInfo implements Serializable {
    /**
     * All four values are Strings, so a card number keeps any leading zeros and is never turned
     * into a number here.
     */
    private String name;
    private String bank;
    private String branch;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
