/*
 * Holds one card list entry: a type, AD_TYPE or CARD_TYPE, plus an int data value.
 */
package com.MireBex.PartyInvitationMakerFull.Adapters;

public class MyCards {


    public int type;
    public int data;
    public static final int AD_TYPE = 0;
    public static final int CARD_TYPE = 1;

    public MyCards(int type, String packageName, int data) {
        this.type = type;
        this.data = data;
    }
}
