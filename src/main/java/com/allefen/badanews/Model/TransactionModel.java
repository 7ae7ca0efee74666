/*
 * Holds one transaction's type, date and amount as strings, fixed at construction;
 * TransactionAdapterTest builds rows from these.
 */
package com.allefen.badanews.Model;

public class TransactionModel {

    private String type, date, money;

    public TransactionModel(String type, String date, String money) {
        this.type = type;
        this.date = date;
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }
}
