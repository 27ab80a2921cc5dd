/*
 * Lists the point-of-interest categories, each pairing a numeric id with a Turkish display label.
 * The ids are not the enum ordinals and have gaps (14 and 24 are absent, the last is 283), so code
 * that stores or compares categories by number must use getId(), never ordinal().
 */
package com.evmeno.yolbilnativemodule;

public enum PoiCategory {
    ALISVERIS(1,"Alışveriş"),
    ASKERI_KURUMLAR(2,"Askeri Kurumlar"),
    DEMIRYOLU(3,"Demiryolu"),
    DENIZYOLU(4,"Denizyolu"),
    DINI_TESISLER(5,"Dini Tesisler"),
    ENERJI_URETIM_DAGITIM(6,"Enerji Üretim, Dağıtım"),
    EGITIM_KURUMLARI(7,"Eğitim Kurumları"),
    EGLENCE_YERLERI(8,"Eğlence Yerleri"),
    FINANSAL_KURUMLAR(9,"Finansal Kurumlar"),
    HAVAYOLU(10,"Havayolu"),
    KARAYOLU(11,"Karayolu"),
    KONUT_ALANLARI(12,"Konut Alanları"),
    KULTUREL_TESISLER(13,"Kültürel Tesisler"),
    /**
     * The id jumps from 13 to 15 here, so from this constant on the ordinal and the id differ:
     * this one has ordinal 13 but id 15.
     */
    RESMI_KURUM(15,"Resmi Kurum"),
    SANAYI_VE_URETIM_ALANLARI(16,"Sanayi ve Üretim Alanları"),
    SAGLIK_KURUMLARI(17,"Sağlık Kurumları"),
    SIVIL_TOPLUM_ORGUTLERI(18,"Sivil Toplum Örgütleri"),
    SOSYAL_AMACLI_KURUMLAR(19,"Sosyal Amaçlı Kurumlar"),
    SPOR_TESISLERI(20,"Spor Tesisleri"),
    SU_KANALIZASYON_COP(21,"Su, Kanalizasyon, Çöp"),
    TARIHI_VE_TURISTIK_TESISLER(22,"Tarihi ve Turistik Tesisler"),
    TARIMSAL_URETIM_ALANLARI(23,"Tarımsal Üretim Alanları"),
    TELEKOMUNIKASYON(25,"Telekomünikasyon"),
    TICARET_ALANLARI(26,"Ticaret Alanları"),
    YEME_ICME_YERLERI(27,"Yeme-İçme Yerleri"),
    YESIL_ALANLAR(28,"Yeşil Alanlar"),
    ONEMLI_NOKTALAR(29,"Önemli Noktalar"),
    TRAFIK_ISIKLARI(283, "Trafik Işıkları")
    ;

    private int id;
    private String name;

    PoiCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the display label, such as "Alışveriş", unlike the inherited Enum.name(), which
     * returns the constant identifier "ALISVERIS".
     */
    public String getName() {
        return name;
    }

}
