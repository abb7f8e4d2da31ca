/*
 * Serializable holder for one appointment order, so it can travel in an Intent extra. The nested
 * Doctor and Address are Serializable too, because serializing the order writes them as well.
 */
package com.avoscloud.chat.contrib.entity;

import java.io.Serializable;

/**
 * A home-visit appointment order (order push, /order/check, /order/list). state: 0 untreated,
 * 1 accepted, 2 in service, 3 cancelled, 4 done.
 */
public class MedOrderData implements Serializable {
    private String orderid;
    /**
     * Kept as the raw int code; nothing in this class turns it into text.
     */
    private int state;
    /**
     * Kept as the server's text and not parsed here.
     */
    private String created;
    private Doctor doctor;
    private Address address;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Static nested classes hold no reference to an outer MedOrderData, so they serialize on their
     * own.
     */
    public static class Doctor implements Serializable {
        private String name;
        private String job;
        private String telephone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }

    /**
     * A one-field wrapper, so the order's street text is read as getAddress().getAddress().
     */
    public static class Address implements Serializable {
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
