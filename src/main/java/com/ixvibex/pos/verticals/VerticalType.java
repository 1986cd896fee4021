package com.ixvibex.pos.verticals;

/**
 * Package-private type codes, compared against Vertical.type, for example in getModuleList.
 */
public class VerticalType {

    static final String RESTAURANT = "_RES";
    static final String STREET_FOOD = "_STR";
    static final String CAFE = "_COF";
    static final String DELICATESSEN = "_DEL"; //Gastronomia
    
    static final String BUTCHERY = "_SAL"; //Macellerie Salumerie
    static final String ICE_CREAM = "_ICE";
    static final String FRUIT_VEGETABLES = "_FRU"; //Frutta e verdura
    static final String WINE = "_WIN"; //	Enoteca
    static final String TOBACCONIST = "_TBC"; //Tabaccheria - Edicola
    static final String FOOD_RETAIL_VERT = "_FOO"; //altro

    static final String RETAIL_VERT = "_RTL"; //Settore Retail
    static final String DIY = "_DIY";
    static final String LAUNDRY = "_LND"; //Lavanderie
    static final String PERFUMERY = "_PRF"; //Profumeria
    static final String GARAGE = "_GRG";
    static final String ELECTRONICS ="_ELE";
    static final String BOOKSHOP = "_BOO";
    static final String JEWELERY = "_JEW"; //Gioielleria e orologeria
    static final String FLOWER_SHOP = "_FLW";
    static final String RETAIL_FULL  = "_RET";

    static final String BEAUTY_VERT = "_BTY";  //Settore Beauty
    static final String TAILORING = "_SRT"; //Sartoria e tappezzeria
    static final String HOME = "_HOM"; //Arredamento e complementi per la casa
    static final String OPTICAL = "_OPT"; //Ottica
    static final String BEAUTY_CENTER = "_BEU";

    static final String HOSPITALITY_VERT = "_HOS"; //Settore Hospitality
    static final String HOTEL = "_HBA"; //Hotels, Bed & Breakfast, Affittacamere, B&b
    static final String BEACH_CAMPING = "_BEA"; //Bagni/Stabilimenti/Spiagge - Campings

    /**
     * _CUI and _CUW are the types whose _WAI module is dropped when validFor exceeds 365.
     */
    static final String CUISINE_VERT = "_CUI"; //Settore Cuisine
    static final String CUISINE_WALLE8T_VERT = "_CUW"; //Settore Cuisine Wallet

    static final String PARKING_CAR_WASH = "_PRK"; //	Parcheggi e car wash
    static final String FITNESS = "_FIT"; //Fitness
    static final String FEST = "_SGR"; //Fiere - Sagre - Feste - Teatri
    static final String EXPOSITION = "_MOS"; //	Mostre
    static final String MUSEUM = "_ART"; //Musei
    static final String MUSIC = "_MUS"; //Musica: negozi - locali - concerti - festival - ecc
    static final String ANIMAL_GROOMING = "_ANG"; //Animali: cura - genomere - asili

    static final String SERVICE_VERT = "_SER";

}
