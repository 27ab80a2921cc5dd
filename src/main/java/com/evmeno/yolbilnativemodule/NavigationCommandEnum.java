/*
 * Lists the turn-by-turn instruction kinds with their Turkish display text in commandName. getById
 * maps numeric command ids onto them by declaration position. Because that mapping is positional,
 * inserting, removing or reordering constants changes which text every later id resolves to.
 */
package com.evmeno.yolbilnativemodule;

public enum NavigationCommandEnum {
    MC_NO_COMMAND(""),
    MC_START_NAV("Navigasyon Başladı"),
    MC_SAGA_KESKIN_DONUN("Sağa Keskin Dönün"),
    MC_EN_SAGA_DONUN("En Sağa Dönün"),
    MC_SAGA_DONUN("Sağa Dönün"),
    MC_SAGDA_KALIN("Sağda Kalın"),
    MC_SAGDAN_DEVAM_EDIN("Sağdan Devam Edin"),
    MC_1_SAGDAN_DEVAM_EDIN("1. Sağdan Devam Edin"),
    MC_2_SAGDAN_DEVAM_EDIN("2. Sağdan Devam Edin"),
    MC_3_SAGDAN_DEVAM_EDIN("3. Sağdan Devam Edin"),
    MC_YOLUN_SONUNDA_SAGA_DONUN("Yolun Sonunda Sağa Dönün"),
    MC_SOLA_KESKIN_DONUN("Sola Keskin Dönün"),
    MC_EN_SOLA_DONUN("En Sola Dönün"),
    MC_SOLA_DONUN("Sola Dönün"),
    MC_SOLDA_KALIN("Solda Kalın"),
    MC_SOLDAN_DEVAM_EDIN("Soldan Devam Edin"),
    MC_1_SOLDAN_DEVAM_EDIN("1. Soldan Devam Edin"),
    MC_2_SOLDAN_DEVAM_EDIN("2. Soldan Devam Edin"),
    MC_3_SOLDAN_DEVAM_EDIN("3. Soldan Devam Edin"),
    MC_YOLUN_SONUNDA_SOLA_DONUN("Yolun Sonunda Sola Dönün"),
    MC_ORTADAN_DEVAM_EDIN("Ortadan Devam Edin"),
    MC_DUZ_KARSI_YOLA_DEVAM_EDIN("Düz Karşı Yola Devam Edin"),
    MC_HEDEFINIZE_ULASACAKSINIZ("Hedefinize Ulaşacaksınız"),
    MC_HEDEFINIZE_ULASTINIZ("Hedefinize Ulaştınız"),
    MC_DONEL_ADADA("Dönel Adada "),
    MC_D1("1. Sağa Dönün"),
    MC_D2("2. Sağa Dönün"),
    MC_D3("3. Sağa Dönün"),
    MC_D4("4. Sağa Dönün"),
    MC_D5("5. Sağa Dönün"),
    MC_D6("6. Sağa Dönün"),
    MC_D7("7. Sağa Dönün"),
    MC_D8("8. Sağa Dönün"),
    MC_D9("9. Sağa Dönün"),
    MC_D10("10. Sağa Dönün"),
    MC_D11("11. Sağa Dönün"),
    MC_D12("12. Sağa Dönün"),
    MC_U_DONUSU_YAPIN("U Dönüşü Yapın"),
    MC_SONRA("Sonra"),
    MC_BUNU_TAKIBEN("Bunu Takiben"),
    MC_SERVIS_YOLUNDAN("Servis Yolundan"),
    MC_ALT_GECITTEN("Alt Geçitten"),
    MC_UST_GECITTEN("Üst Geçitten"),
    MC_SAGA_BAGLANTI("Sağa Bağlantı Yoluna Dönün"),
    MC_SOLA_BAGLANTI("Sola Bağlantı Yoluna Dönün"),
    MC_TUNELE_GIRIYORSUNUZ("Tünele Giriyorsunuz"),
    MC_TUNELDE("Tünelde"),
    MC_TUNELDEN_SONRA("Tünelden Sonra"),
    MC_HIZINIZ_SURAT_LIMITINDEN_FAZLADIR("Hızınız Sürat Limitinden Fazladır"),
    MC_DUZ_GIDIN("Düz Gidin"),

    MC_BOYUNCA("Boyunca"),
    MC_YAYA_YOLUNDAN("Yaya Yoluna"),
    /**
     * Counting MC_START_NAV as id 0, the clock-direction constants from here through
     * MC_SAAT_12_YONUNE take ids 51 to 62.
     */
    MC_SAAT_1_YONUNE("Saat 1 Yönüne"),
    MC_SAAT_2_YONUNE("Saat 2 Yönüne"),
    MC_SAAT_3_YONUNE("Saat 3 Yönüne"),
    MC_SAAT_4_YONUNE("Saat 4 Yönüne"),
    MC_SAAT_5_YONUNE("Saat 5 Yönüne"),
    MC_SAAT_6_YONUNE("Saat 6 Yönüne"),
    MC_SAAT_7_YONUNE("Saat 7 Yönüne"),
    MC_SAAT_8_YONUNE("Saat 8 Yönüne"),
    MC_SAAT_9_YONUNE("Saat 9 Yönüne"),
    MC_SAAT_10_YONUNE("Saat 10 Yönüne"),
    MC_SAAT_11_YONUNE("Saat 11 Yönüne"),
    MC_SAAT_12_YONUNE("Saat 12 Yönüne"),

    /**
     * Last constant, reached by id 63 under getById.
     */
    MC_YOL_TIPI_DONUSUMU("Yol Tipi Dönüşümü");

    /**
     * Public and non-final, set once per constant by the constructor; since enum constants are
     * shared, any change applies to every use of that constant.
     */
    public String commandName;
    NavigationCommandEnum(String commandName)
    {
        this.commandName = commandName;
    }

    // Native command ids are offset by one, MC_NO_COMMAND is skipped
    public static NavigationCommandEnum getById(int id)
    {
        // With 65 constants, ids 0 through 63 are in range; a negative id, or 64 and above,
        // returns MC_NO_COMMAND instead of throwing.
        if(id < 0 || id + 1 >= values().length) return NavigationCommandEnum.MC_NO_COMMAND;
        // values() builds a fresh array on each call; for example id 0 selects index 1,
        // MC_START_NAV.
        return values()[id + 1];
    }
}
