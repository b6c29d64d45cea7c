package com.Brirovo.DaMiYinApp.util;

public class Utils {
    /** Mainland mobile number: 11 digits starting 13-19. */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
