/*
 * Flat holder of nine string fields for a card, a customer and several sign flags. It has no
 * methods.
 */
package com.bravaza.mobilehub.launcher.model;

public class LiveOpenModel {
    public String cardNo;
    public String customId;
    public String customerInfo;
    public String faceRecognitionSign;
    public String onlineBank;
    public String reserverdSign;
    public String smsSign;
    public String tradeType;
    public String verficationSign;
}
