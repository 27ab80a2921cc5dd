package com.evmeno.yolbilnativemodule;

/**
 * License failure reasons, each tied to a numeric code.
 */
public enum LicenseFailCode {
    LICENSE_FILE_NOT_FOUND(1), LICENSE_SERVER_UNREACHABLE(2), DEVICE_IS_NOT_LICENSED(3), LICENSE_TIME_EXPIRE(4);

    private int failCode;

    private LicenseFailCode(int failCode) {
        this.failCode = failCode;
    }

    /**
     * Linear search over the values; an unknown code such as 9 falls back to
     * LICENSE_FILE_NOT_FOUND instead of returning null.
     */
    public static LicenseFailCode get(int failCode) {
        LicenseFailCode[] lcfArray = LicenseFailCode.values();
        for (LicenseFailCode lfc : lcfArray)
            if (lfc.failCode == failCode)
                return lfc;
        return LicenseFailCode.LICENSE_FILE_NOT_FOUND;
    }
}
