package com.Brirovo.DaMiYinApp.util.bankcard;

/** A bank card number read by the card scanner. */
public class BankCardInfoDataBean {
    private final String mCardNumber;

    public BankCardInfoDataBean(String cardNumber) {
        mCardNumber = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
    }

    /** The digits grouped by 4 with single spaces, e.g. "6222 0212 3456 789". */
    public String getFormatedNumber() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mCardNumber.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(mCardNumber.charAt(i));
        }
        return sb.toString();
    }
}
