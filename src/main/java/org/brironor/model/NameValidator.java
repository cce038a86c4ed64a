package org.brironor.model;

public final class NameValidator {
    // 0 = valid, 1 = too short, 2 = contains a character other than letters, digits or '_'
    public static final int validateName(String name) {
        if (name.length() < 5)
            return 1;
        int len = name.length();
        for (int i = 0; i < len; i++) {
            char ch = name.charAt(i);
            if ((ch >= 97 && ch <= 122) || (ch >= 65 && ch <= 90) || ch == '_' || (ch >= 48 && ch <= 57))
                continue;
            return 2;
        }
        return 0;
    }
}
