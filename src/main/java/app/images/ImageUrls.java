/*
 * Holds fixed lists of image web addresses as public static String arrays, grouped into separately
 * named sets, with no methods to read, choose or check them. Callers reach each set directly
 * through the class, so every array is program-wide shared state: an element write or a field
 * reassignment anywhere is seen by every later reader of that field. All arrays are built once, in
 * declaration order, when the class is first initialized, and need no setup call. Only the first
 * two sets contain null slots; the rest hold non-null strings whose file endings vary within
 * several sets.
 */
package app.images;

/**
 * The class declares only static fields and no constructor, so the compiler supplies a public
 * no-argument one, and an instance adds nothing because every field belongs to the class. The
 * first read of any one field initializes the class, which runs every initializer below, so
 * touching a small set still builds all of them and keeps every string reachable for as long as
 * the class stays loaded. No field is final. A statement such as ImageUrls.jpgUrlSetA = new
 * String[0] compiles and replaces the set for later readers, while code already holding the old
 * reference keeps the old array.
 */
public class ImageUrls {
   /**
    * Length 33. Indices 0, 1 and 2 hold null, and indices 3 through 32 hold 30 address strings, so
    * a reader must either check for null or start at index 3. A uniform pick over the whole array
    * lands on null 3 times in 33, and calling any String method on such a slot throws
    * NullPointerException. The entries mix .png and .jpg endings: the first non-null entry ends in
    * .png and other .png entries sit among the .jpg ones, so a caller cannot assume one format for
    * the set.
    */
   public static String[] urlSetOne = {
           null,
           null,
           null,
           "https://live.staticflickr.com/65535/49938285628_1fb3239178_o.png",
           "https://live.staticflickr.com/65535/49938287973_01007edbc3_o.jpg",
           "https://live.staticflickr.com/65535/49939101092_9b954a6810_o.jpg",
           "https://live.staticflickr.com/65535/49938288398_e71ff7054c_o.jpg",
           "https://live.staticflickr.com/65535/49938288548_47e3a4743e_o.jpg",
           "https://live.staticflickr.com/65535/49939101497_da9841a02a_o.jpg",
           "https://live.staticflickr.com/65535/49938802386_cf6022e3f2_o.jpg",
           "https://live.staticflickr.com/65535/49938290213_fba1a4f175_o.jpg",
           "https://live.staticflickr.com/65535/49938802731_7a892f5504_o.jpg",
           "https://live.staticflickr.com/65535/49938823461_57f512c19f_o.jpg",
           "https://live.staticflickr.com/65535/49938311568_4524b47204_o.jpg",
           "https://live.staticflickr.com/65535/49938825346_f8ca38c6f7_o.jpg",
           "https://live.staticflickr.com/65535/49938312628_0fe9c33909_o.jpg",
           "https://live.staticflickr.com/65535/49938309778_27132366cf_o.jpg",
           "https://live.staticflickr.com/65535/49938825216_b987d4d68f_o.png",
           "https://live.staticflickr.com/65535/49938825281_b7cd970829_o.png",
           "https://live.staticflickr.com/65535/49939125337_3b1ff748fe_o.png",
           "https://live.staticflickr.com/65535/49939124067_efcfba9ceb_o.png",
           "https://live.staticflickr.com/65535/49939123237_f5344256dc_o.jpg",
           "https://live.staticflickr.com/65535/49938823411_dbb1c1de6c_o.jpg",
           "https://live.staticflickr.com/65535/49938310933_7f13033d6f_o.png",
           "https://live.staticflickr.com/65535/49938822896_a51e5dea8b_o.jpg",
           "https://live.staticflickr.com/65535/49938824286_12e005d5aa_o.jpg",
           "https://live.staticflickr.com/65535/49938310073_fd9302e92f_o.png",
           "https://live.staticflickr.com/65535/49938825406_031f6b266f_o.jpg",
           "https://live.staticflickr.com/65535/49939125062_9374831232_o.jpg",
           "https://live.staticflickr.com/65535/49938825476_cbd1ab69f7_o.jpg",
           "https://live.staticflickr.com/65535/49939124897_5e1ee92583_o.jpg",
           "https://live.staticflickr.com/65535/49938824411_fd21f3d174_o.jpg",
           "https://live.staticflickr.com/65535/49939124807_0146ca4819_o.jpg"

   };
   /**
    * Length 80. Only index 0 is null; indices 1 through 79 hold strings, so the last valid index
    * is 79 and urlSetTwo[80] throws ArrayIndexOutOfBoundsException. urlSetTwo[0].length() would
    * throw NullPointerException, so loops over the whole array must skip or test the first slot.
    * Most entries end in .jpg, then a run near the end switches to .png, and the final entry ends
    * in .jpg again. The blank line inside the initializer is only layout: the element after it
    * directly follows the one before it, with no gap in the indices.
    */
   public static String[] urlSetTwo = {
           null,
           "https://live.staticflickr.com/65535/48673316293_4f6ab88516_o.jpg",
           "https://live.staticflickr.com/65535/48673825237_f10abeabd1_o.jpg",
           "https://live.staticflickr.com/65535/48144356886_f00e1d6ce6_o.jpg",
           "https://live.staticflickr.com/65535/48673653546_0f8dd342f6_o.jpg",
           "https://live.staticflickr.com/65535/49561184862_e1952a1dba_o.jpg",
           "https://live.staticflickr.com/65535/49561184897_0335d11ff5_o.jpg",
           "https://live.staticflickr.com/65535/49560451108_75a5e7f953_o.jpg",
           "https://live.staticflickr.com/65535/49561184937_6b1a9bb064_o.jpg",
           "https://live.staticflickr.com/65535/49560947621_3ff18e7715_o.jpg",
           "https://live.staticflickr.com/65535/49560451173_5afb5b782f_o.jpg",
           "https://live.staticflickr.com/65535/49560947641_01a78cb6db_o.jpg",
           "https://live.staticflickr.com/65535/49561184987_994a9d0b26_o.jpg",
           "https://live.staticflickr.com/65535/49560451243_767bdfe51f_o.jpg",
           "https://live.staticflickr.com/65535/49560451253_b73b1492e5_o.jpg",
           "https://live.staticflickr.com/65535/49561185022_633675a570_o.jpg",
           "https://live.staticflickr.com/65535/49561185042_0e8dd86012_o.jpg",
           "https://live.staticflickr.com/65535/49560947716_387435c93b_o.jpg",
           "https://live.staticflickr.com/65535/49561185072_1bfe5f1d66_o.jpg",
           "https://live.staticflickr.com/65535/49560451338_e39d904076_o.jpg",
           "https://live.staticflickr.com/65535/49561184847_a4cf868442_o.jpg",
           "https://live.staticflickr.com/65535/49560451038_2867ae98f5_o.jpg",
           "https://live.staticflickr.com/65535/49560451023_17b9cf1d4e_o.jpg",
           "https://live.staticflickr.com/65535/49560947506_6df4112342_o.jpg",
           "https://live.staticflickr.com/65535/49560450983_769bee5e3e_o.jpg",
           "https://live.staticflickr.com/65535/49560947491_e5e13f2de1_o.jpg",
           "https://live.staticflickr.com/65535/49560947456_88c3a62cb3_o.jpg",
           "https://live.staticflickr.com/65535/49561184772_db196aab3c_o.jpg",
           "https://live.staticflickr.com/65535/49560947371_ba3cea2934_o.jpg",
           "https://live.staticflickr.com/65535/49561184727_0b18dd0957_o.jpg",
           "https://live.staticflickr.com/65535/49560947351_fff53c1ff6_o.jpg",
           "https://live.staticflickr.com/65535/49560947336_4fa67c706a_o.jpg",
           "https://live.staticflickr.com/65535/49560947331_15eea2927a_o.jpg",
           "https://live.staticflickr.com/65535/49560450858_afe4b2eea1_o.jpg",
           "https://live.staticflickr.com/65535/49561184602_69b152f4c8_o.jpg",
           "https://live.staticflickr.com/65535/49561184587_74470be096_o.jpg",
           "https://live.staticflickr.com/65535/49560947291_9aaff5e81c_o.jpg",
           "https://live.staticflickr.com/65535/49560947251_8b14b42b39_o.jpg",
           "https://live.staticflickr.com/65535/49560947241_744f46f2d6_o.jpg",
           "https://live.staticflickr.com/65535/49561184517_1b7829b6e6_o.jpg",
           "https://live.staticflickr.com/65535/49560450783_77962d2f66_o.jpg",
           "https://live.staticflickr.com/65535/49560450763_322a9de32a_o.jpg",
           "https://live.staticflickr.com/65535/49561184442_ff686cb7e3_o.jpg",
           "https://live.staticflickr.com/65535/49561184407_91be0f79f4_o.jpg",
           "https://live.staticflickr.com/65535/49561184372_f87778be8c_o.jpg",
           "https://live.staticflickr.com/65535/49560947121_627f12fb37_o.jpg",
           "https://live.staticflickr.com/65535/49561184332_41745c47a1_o.jpg",
           "https://live.staticflickr.com/65535/49560947081_3af8fbed89_o.jpg",
           "https://live.staticflickr.com/65535/49560450668_4b9706fd39_o.jpg",
           "https://live.staticflickr.com/65535/49560947041_5f3f1be7c1_o.jpg",
           "https://live.staticflickr.com/65535/49561184282_4a6d856068_o.jpg",
           "https://live.staticflickr.com/65535/49560947006_0f92db9d50_o.jpg",
           "https://live.staticflickr.com/65535/49561184257_0107274fff_o.jpg",
           "https://live.staticflickr.com/65535/49560450583_6f0fc02ee7_o.jpg",
           "https://live.staticflickr.com/65535/49561184237_bfaabd5a93_o.jpg",
           "https://live.staticflickr.com/65535/49561184217_70df8cd919_o.jpg",
           "https://live.staticflickr.com/65535/49560450528_27338a5dac_o.jpg",
           "https://live.staticflickr.com/65535/49560946911_d32a62e97e_o.jpg",
           "https://live.staticflickr.com/65535/49560946876_1fc55a66c0_o.jpg",
           "https://live.staticflickr.com/65535/49560450458_0c22755ee0_o.jpg",
           "https://live.staticflickr.com/65535/49561184122_d2bf892bd5_o.jpg",
           "https://live.staticflickr.com/65535/49561184107_9b961e828d_o.jpg",
           "https://live.staticflickr.com/65535/49560450388_b9b9d333f9_o.jpg",
           "https://live.staticflickr.com/65535/49561184027_a192f51084_o.jpg",
           "https://live.staticflickr.com/65535/49560946771_9bbc433b19_o.jpg",
           "https://live.staticflickr.com/65535/49561183997_626e952b47_o.jpg",
           "https://live.staticflickr.com/65535/49561183972_5b6db36f0d_o.jpg",
           "https://live.staticflickr.com/65535/49560946721_10b6557788_o.jpg",
           "https://live.staticflickr.com/65535/49561183897_04053353ef_o.jpg",
           "https://live.staticflickr.com/65535/49560946686_85b6a41e18_o.jpg",
           "https://live.staticflickr.com/65535/49561183822_071d59dfa4_o.jpg",
           "https://live.staticflickr.com/65535/49561183802_2008dbfff3_o.jpg",
           "https://live.staticflickr.com/65535/49561183797_3f3ddc59dd_o.jpg",
           "https://live.staticflickr.com/65535/49561183782_8cdffab6c9_o.jpg",

           "https://live.staticflickr.com/65535/49560450163_0c8531459c_o.png",
           "https://live.staticflickr.com/65535/49560450043_abcf7bbc80_o.png",
           "https://live.staticflickr.com/65535/49560449928_90579eae16_o.png",
           "https://live.staticflickr.com/65535/49560449878_2f39836bc8_o.png",
           "https://live.staticflickr.com/65535/49560449823_2cbcb69356_o.jpg",
           "https://live.staticflickr.com/65535/49561183492_74d3b4e1d0_o.jpg"
   };
   /**
    * Length 54, indices 0 through 53, and every entry ends in .gif. Unlike the two sets above,
    * index 0 already holds a real address and no slot is null. The changing indentation and the
    * four blank lines split the source into runs of 28, 10, 10, 5 and 1 entries, but the compiler
    * ignores that whitespace, so readers see one flat array in source order. Because the field and
    * its elements are writable, any code can store null or a different string into a slot later,
    * and every reader of gifUrlSet then sees that change.
    */
   public static String[] gifUrlSet = {
        "https://live.staticflickr.com/65535/49793710113_a01fd7512f_o.gif",
        "https://live.staticflickr.com/65535/49801866131_ba5df328bb_o.gif",
        "https://live.staticflickr.com/65535/49793710153_2e3062e4fc_o.gif",
        "https://live.staticflickr.com/65535/49794566382_d9a5f9f12a_o.gif",
        "https://live.staticflickr.com/65535/49838818728_7ea5d55b99_o.gif",
        "https://live.staticflickr.com/65535/49839395586_d9920020d8_o.gif",
        "https://live.staticflickr.com/65535/49839696597_f4ef797da8_o.gif",
        "https://live.staticflickr.com/65535/49838818763_29b72bba01_o.gif",
        "https://live.staticflickr.com/65535/49839358296_6fbe0faa12_o.gif",
        "https://live.staticflickr.com/65535/49839700987_74e0c35bfd_o.gif",
            "https://live.staticflickr.com/65535/49838818793_04e5845aab_o.gif",
            "https://live.staticflickr.com/65535/49839358321_d75dc7a836_o.gif",
            "https://live.staticflickr.com/65535/49838855253_4e8594e862_o.gif",
            "https://live.staticflickr.com/65535/49839394636_e8971eef7a_o.gif",
            "https://live.staticflickr.com/65535/49838855298_d75a938e58_o.gif",
            "https://live.staticflickr.com/65535/49839696607_c010527334_o.gif",
            "https://live.staticflickr.com/65535/49839394706_0ccaec0968_o.gif",
            "https://live.staticflickr.com/65535/49839358221_77441e7d43_o.gif",
                "https://live.staticflickr.com/65535/49801321968_d6298d83c4_o.gif",
                "https://live.staticflickr.com/65535/49801866106_59b879abc4_o.gif",
                "https://live.staticflickr.com/65535/49801321078_4c2f1f77e4_o.gif",
                "https://live.staticflickr.com/65535/49801866261_8de6d3fb76_o.gif",
                "https://live.staticflickr.com/65535/49802178712_a587284965_o.gif",
                "https://live.staticflickr.com/65535/49793707913_786e7471dc_o.gif",
                "https://live.staticflickr.com/65535/49794261616_a069c1fa05_o.gif",
                "https://live.staticflickr.com/65535/49801316858_a8b62b37e6_o.gif",
                "https://live.staticflickr.com/65535/49801868591_c6c33557d5_o.gif",
                "https://live.staticflickr.com/65535/49802178972_fd18f059bb_o.gif",

                    "https://live.staticflickr.com/65535/49793708588_d84eefa1ab_o.gif",
                    "https://live.staticflickr.com/65535/49801866581_318f8e13c8_o.gif",
                    "https://live.staticflickr.com/65535/49802175942_7b5b8e86ef_o.gif",
                    "https://live.staticflickr.com/65535/49801319548_3d6b42ddec_o.gif",
                    "https://live.staticflickr.com/65535/49793710038_6f4eebbf09_o.gif",
                    "https://live.staticflickr.com/65535/49801319513_9fa344cf1b_o.gif",
                    "https://live.staticflickr.com/65535/49801868516_b907a1486f_o.gif",
                    "https://live.staticflickr.com/65535/49794257136_2df72dbb21_o.gif",
                    "https://live.staticflickr.com/65535/49801868446_d48d86a8de_o.gif",
                    "https://live.staticflickr.com/65535/49801869231_8e510e5222_o.gif",

                        "https://live.staticflickr.com/65535/49801317693_67222e6caf_o.gif",
                        "https://live.staticflickr.com/65535/49793708493_4f1278f8a6_o.gif",
                        "https://live.staticflickr.com/65535/49801320368_3ae849c9e6_o.gif",
                        "https://live.staticflickr.com/65535/49801318143_b67d9eca11_o.gif",
                        "https://live.staticflickr.com/65535/49794261886_d5349939b0_o.gif",
                        "https://live.staticflickr.com/65535/49801870451_061590d1c4_o.gif",
                        "https://live.staticflickr.com/65535/49794564547_0dc3c92968_o.gif",
                        "https://live.staticflickr.com/65535/49801318703_6a1570d852_o.gif",
                        "https://live.staticflickr.com/65535/49801319043_f0c5e9b413_o.gif",
                        "https://live.staticflickr.com/65535/49794258521_1a1bb0f409_o.gif",

                            "https://live.staticflickr.com/65535/49793712553_e2bfb12855_o.gif",
                            "https://live.staticflickr.com/65535/49794565867_34736695fb_o.gif",
                            "https://live.staticflickr.com/65535/49801868566_36e0b43cc3_o.gif",
                            "https://live.staticflickr.com/65535/49801868656_140fd76f60_o.gif",
                            "https://live.staticflickr.com/65535/49793709793_da22024b69_o.gif",

                            "https://live.staticflickr.com/65535/49794261781_edd5116413_o.gif"

   };
   /**
    * Length 27, indices 0 through 26, and every entry ends in .png, which matches the field name
    * here. The blank lines split the source into runs of 9, 10 and 8 entries. That grouping does
    * not exist at run time: the tenth string, at index 9, follows the ninth at index 8 directly.
    * Inserting or removing a line moves the index of every later element, so any code that stores
    * a numeric position into this array must be checked whenever the list is edited.
    */
   public static String[] pngUrlSet = {
           "https://live.staticflickr.com/65535/50899915886_e9e1e87726_o.png",
           "https://live.staticflickr.com/65535/50899915521_ed06fcb681_o.png",
           "https://live.staticflickr.com/65535/50899915241_103930786e_o.png",
           "https://live.staticflickr.com/65535/50900032762_946acde7ca_o.png",
           "https://live.staticflickr.com/65535/50899205283_5c0727842a_o.png",
           "https://live.staticflickr.com/65535/50900035727_247b4dd0b5_o.png",
           "https://live.staticflickr.com/65535/50899204923_906e69035c_o.png",
           "https://live.staticflickr.com/65535/50900035522_6a4971d4b3_o.png",
           "https://live.staticflickr.com/65535/50900035562_69fd3e1068_o.png",

           "https://live.staticflickr.com/65535/50899918111_b0a74b81c1_o.png",
           "https://live.staticflickr.com/65535/50899202763_430e90be56_o.png",
           "https://live.staticflickr.com/65535/50899203198_7d5a08751d_o.png",
           "https://live.staticflickr.com/65535/49493194738_6c6c66c507_o.png",
           "https://live.staticflickr.com/65535/48743887018_f2c0047843_o.png",
           "https://live.staticflickr.com/65535/48744221681_7c3b5734f8_o.png",
           "https://live.staticflickr.com/65535/48743888938_a02ec9441a_o.png",
           "https://live.staticflickr.com/65535/48743889573_db80c45470_o.png",
           "https://live.staticflickr.com/65535/48744398527_4f84e4efac_o.png",
           "https://live.staticflickr.com/65535/48744400637_5e3444e9ca_o.png",

           "https://live.staticflickr.com/65535/48743887413_9e7bed6f60_o.png",
           "https://live.staticflickr.com/65535/48744399322_2a1f8b5e27_o.png",
           "https://live.staticflickr.com/65535/48744220531_2ac6b4a0fd_o.png",
           "https://live.staticflickr.com/65535/48743887208_cf32774e40_o.png",
           "https://live.staticflickr.com/65535/49493909342_a46556dd1f_o.png",
           "https://live.staticflickr.com/65535/48743888543_c62a69673e_o.png",
           "https://live.staticflickr.com/65535/48743888653_a7f8344eba_o.png",
           "https://live.staticflickr.com/65535/48744396557_6e5d12b2bd_o.png"

   };
    /**
     * Length 62, indices 0 through 61, all ending in .png, laid out in source runs of 19, 12, 20
     * and 11 entries. Addresses from two different hosts interleave, and their paths have
     * different shapes. Code that only fetches a string works the same for both, but code that
     * splits the path or reads an identifier out of it must handle each shape. The blank lines add
     * no elements, so the first entry after a blank line sits at the index right after the last
     * entry before it.
     */
    public static String[] urlSetFive = {
            "https://live.staticflickr.com/65535/49839792687_3df7e43293_o.png",
            "https://live.staticflickr.com/65535/49839792797_8e518ef50e_o.png",
            "https://live.staticflickr.com/65535/49807825262_044d0d38be_o.png",
            "https://live.staticflickr.com/65535/49493213178_60e07697a4_o.png",
            "https://live.staticflickr.com/65535/49948738821_e69f234ae8_o.png",
            "https://live.staticflickr.com/65535/49948237853_64d5031108_o.png",
            "https://live.staticflickr.com/65535/49493926667_5a4d1b7b71_o.png",
            "https://live.staticflickr.com/65535/49948739116_f1dd90be44_o.png",
            "https://live.staticflickr.com/65535/49493213858_1c7002c38d_o.png",
            "https://cdn141.picsart.com/309256231011211.png",
            "https://live.staticflickr.com/65535/49948238073_c592b308da_o.png",
            "https://live.staticflickr.com/65535/49949060212_427aed920f_o.png",
            "https://live.staticflickr.com/65535/49948739396_e1a5e1398e_o.png",
            "https://live.staticflickr.com/65535/49949029192_eaca307eb3_o.png",
            "https://live.staticflickr.com/65535/48743885093_d0ef003f1f_o.png",
            "https://cdn140.picsart.com/274673057005211.png",
            "https://cdn130.picsart.com/268534009001211.png",
            "https://cdn160.picsart.com/upscale-270953203031211.png",
            "https://cdn130.picsart.com/265091773024212.png",

            "https://live.staticflickr.com/65535/49948739451_bee4e41799_o.png",
            "https://live.staticflickr.com/65535/49949029502_973976a84d_o.png",
            "https://live.staticflickr.com/65535/49948237833_3986b523b0_o.png",
            "https://cdn130.picsart.com/238365246052212.png",
            "https://cdn130.picsart.com/274899743048211.png",
            "https://cdn130.picsart.com/271956451010211.png",
            "https://cdn131.picsart.com/282507241036211.png",
            "https://cdn140.picsart.com/299917820124211.png",
            "https://cdn140.picsart.com/299917245263211.png",
            "https://cdn130.picsart.com/299917234059211.png",
            "https://cdn140.picsart.com/299917202049211.png",
            "https://cdn130.picsart.com/299825106066211.png",

            "https://live.staticflickr.com/65535/48030216431_e8b34068c8_o.png",
            "https://live.staticflickr.com/65535/48030319847_1dc61a653c_o.png",
            "https://live.staticflickr.com/65535/48030327637_c904dce4c8_o.png",
            "https://live.staticflickr.com/65535/48030257163_5fcd1274df_o.png",
            "https://live.staticflickr.com/65535/48030219061_d9a5d4f93d_o.png",
            "https://live.staticflickr.com/65535/48030272238_64e2fe1b33_o.png",
            "https://live.staticflickr.com/65535/48030215801_000da8fbcc_o.png",
            "https://live.staticflickr.com/65535/48030257008_3f10026d8e_o.png",
            "https://live.staticflickr.com/65535/48030321017_3848ce9415_o.png",
            "https://live.staticflickr.com/65535/48030324907_57b10dc997_o.png",
            "https://live.staticflickr.com/65535/48030324097_f223b46671_o.png",
            "https://live.staticflickr.com/65535/48030238251_8cacf55c64_o.png",
            "https://live.staticflickr.com/65535/48030333047_176af8f7e1_o.png",
            "https://live.staticflickr.com/65535/48030321102_7876b8a06c_o.png",
            "https://live.staticflickr.com/65535/48030230816_2693755578_o.png",
            "https://live.staticflickr.com/65535/48030343262_430a0c73fb_o.png",
            "https://live.staticflickr.com/65535/48030266093_4a87ecc36a_o.png",
            "https://live.staticflickr.com/65535/48030221311_22900d201b_o.png",
            "https://live.staticflickr.com/65535/48030326957_fc568ae3cf_o.png",
            "https://live.staticflickr.com/65535/48030329937_5e85161163_o.png",

            "https://live.staticflickr.com/65535/48030226256_dd78c53608_o.png",
            "https://live.staticflickr.com/65535/48030332392_b7fa5b3f27_o.png",
            "https://live.staticflickr.com/65535/48030332807_d3e43ab013_o.png",
            "https://live.staticflickr.com/65535/48030234451_64662971e7_o.png",
            "https://live.staticflickr.com/65535/48030339157_4580ee4774_o.png",
            "https://live.staticflickr.com/65535/48030344747_6d0fc3aed7_o.png",
            "https://live.staticflickr.com/65535/48030237366_3ccbfca0fe_o.png",
            "https://live.staticflickr.com/65535/48030279528_e5f04c4c32_o.png",
            "https://live.staticflickr.com/65535/48030234986_3065c2e0fd_o.png",
            "https://live.staticflickr.com/65535/48030277973_704f677bb5_o.png",
            "https://live.staticflickr.com/65535/48030343612_f9a724fe60_o.png"
    };
   /**
    * Length 51, indices 0 through 50, all ending in .png and all on one host. The source groups
    * the entries into runs of 15, 10 and 26. The two blank lines before the closing brace add
    * nothing, because only comma-separated expressions become elements. The array has no null
    * slots, so, unlike urlSetOne and urlSetTwo, every index from 0 upward can be passed straight
    * to a loader. This still holds only while no other code writes null into a slot of the shared
    * array.
    */
   public static String[] urlSetSix = {
           "https://live.staticflickr.com/65535/49494220707_875322657a_o.png",
           "https://live.staticflickr.com/65535/49494007666_55a2dae7ca_o.png",
           "https://live.staticflickr.com/65535/49493508173_f1e7d61682_o.png",
           "https://live.staticflickr.com/65535/49493508453_ce6576d707_o.png",
           "https://live.staticflickr.com/65535/49494006501_e16fb7a625_o.png",
           "https://live.staticflickr.com/65535/49493507508_63c3605110_o.png",
           "https://live.staticflickr.com/65535/49494006166_0ed862a385_o.png",
           "https://live.staticflickr.com/65535/49494223777_9ce63d3f63_o.png",
           "https://live.staticflickr.com/65535/49494219362_e67e88f564_o.png",
           "https://live.staticflickr.com/65535/49494219382_7c84823f3f_o.png",
           "https://live.staticflickr.com/65535/49494003221_3c845612c9_o.png",
           "https://live.staticflickr.com/65535/49494218712_b26d8c1ec8_o.png",
           "https://live.staticflickr.com/65535/49494005656_22c799630c_o.png",
           "https://live.staticflickr.com/65535/49494219132_fdfccef0f5_o.png",
           "https://live.staticflickr.com/65535/49493506948_2fd1908532_o.png",

           "https://live.staticflickr.com/65535/49494006991_9a5661a973_o.png",
           "https://live.staticflickr.com/65535/49494008246_a03cc6e500_o.png",
           "https://live.staticflickr.com/65535/49494222802_8a425fea16_o.png",
           "https://live.staticflickr.com/65535/49494005891_f78c70fb12_o.png",
           "https://live.staticflickr.com/65535/49494224032_4eb007a27d_o.png",
           "https://live.staticflickr.com/65535/49493506653_fc0f732426_o.png",
           "https://live.staticflickr.com/65535/49494003871_0ec6aa3423_o.png",
           "https://live.staticflickr.com/65535/49494003591_5e6cd877e2_o.png",
           "https://live.staticflickr.com/65535/49493504553_8a42bf3fee_o.png",
           "https://live.staticflickr.com/65535/49493504223_7cf7ae530c_o.png",

           "https://live.staticflickr.com/65535/49493526373_22be7e9669_o.png",
           "https://live.staticflickr.com/65535/49494024606_7cc65f82b9_o.png",
           "https://live.staticflickr.com/65535/49493526058_ec6445a78e_o.png",
           "https://live.staticflickr.com/65535/49493526503_849c39c9dc_o.png",
           "https://live.staticflickr.com/65535/49493526003_21d9d25d65_o.png",
           "https://live.staticflickr.com/65535/49493526463_556a95b230_o.png",
           "https://live.staticflickr.com/65535/49494024981_914f667509_o.png",
           "https://live.staticflickr.com/65535/49494240927_711ebd9b4f_o.png",
           "https://live.staticflickr.com/65535/49494240992_b53d934f76_o.png",
           "https://live.staticflickr.com/65535/49493526268_6980c9ea6e_o.png",
           "https://live.staticflickr.com/65535/49493526413_c54a5c62ff_o.png",
           "https://live.staticflickr.com/65535/49494025076_f5ec870db6_o.png",
           "https://live.staticflickr.com/65535/49493526323_6859bed95d_o.png",
           "https://live.staticflickr.com/65535/49494025311_8d633cd27d_o.png",
           "https://live.staticflickr.com/65535/49494241042_52e2fc9eea_o.png",
           "https://live.staticflickr.com/65535/49494024836_247bf4f4ec_o.png",
           "https://live.staticflickr.com/65535/49494240682_827f9ac530_o.png",
           "https://live.staticflickr.com/65535/49493526103_bfb8b42f91_o.png",
           "https://live.staticflickr.com/65535/49493526473_a9ded23254_o.png",
           "https://live.staticflickr.com/65535/49494025166_0f71b97e1c_o.png",
           "https://live.staticflickr.com/65535/49494024806_c720e39f9f_o.png",
           "https://live.staticflickr.com/65535/49493526288_ea41a8ab42_o.png",
           "https://live.staticflickr.com/65535/49494241142_edc86dce70_o.png",
           "https://live.staticflickr.com/65535/49494024871_25b4993221_o.png",
           "https://live.staticflickr.com/65535/49494024651_431f288cee_o.png",
           "https://live.staticflickr.com/65535/49494024916_9f6e0d0c95_o.png"


   };
    /**
     * Length 10, indices 0 through 9, every entry ending in .png and served from a host other than
     * the one most sets here use. urlSetFive also contains addresses on this host, but the two
     * fields are separate array objects: writing an element of one never changes the other, and no
     * code here keeps them in step. Each entry is a single host plus file name with no folder
     * path, so code that expects a deeper path, as in the other sets, cannot parse these the same
     * way.
     */
    public static String[] picsartUrlSet = {
            "https://cdn131.picsart.com/289313850076211.png",
            "https://cdn140.picsart.com/291827665080211.png",
            "https://cdn130.picsart.com/294332011144211.png",
            "https://cdn140.picsart.com/285956525001211.png",
            "https://cdn140.picsart.com/274217185021211.png",
            "https://cdn130.picsart.com/290781835035211.png",
            "https://cdn141.picsart.com/290551458011211.png",
            "https://cdn140.picsart.com/287976825077211.png",
            "https://cdn140.picsart.com/299867047086211.png",
            "https://cdn130.picsart.com/274012391000211.png"
    };
   /**
    * Length 53, indices 0 through 52, all ending in .png. The source splits the entries into runs
    * of 16, 10 and 27 with blank lines, which carry no meaning at run time. With no null slots and
    * no empty array, urlSetEight[0] always exists. urlSetEight[urlSetEight.length - 1], which is
    * index 52, is the last entry. Adding an entry anywhere except the end moves every later index
    * up by one, which changes what any stored position points to.
    */
   public static String[] urlSetEight = {
           "https://live.staticflickr.com/65535/50900025852_514175ca65_o.png",
           "https://live.staticflickr.com/65535/50900025612_d5d80877c3_o.png",
           "https://live.staticflickr.com/65535/50900025742_2574a2e4a4_o.png",
           "https://live.staticflickr.com/65535/49494100856_8c0394bc5c_o.png",
           "https://live.staticflickr.com/65535/49494100601_c153994dc0_o.png",
           "https://live.staticflickr.com/65535/49494100746_7840e7ba9f_o.png",
           "https://live.staticflickr.com/65535/49493601663_5dff67bef9_o.png",
           "https://live.staticflickr.com/65535/49494099191_cd6a155599_o.png",
           "https://live.staticflickr.com/65535/49493601198_9220ed1e11_o.png",
           "https://live.staticflickr.com/65535/49494096531_bde7a48eed_o.png",
           "https://live.staticflickr.com/65535/49494312892_b12a78fc4d_o.png",
           "https://live.staticflickr.com/65535/49494094211_70412a3beb_o.png",
           "https://live.staticflickr.com/65535/49493596728_4f1909e67e_o.png",
           "https://live.staticflickr.com/65535/49494310872_7446213802_o.png",
           "https://live.staticflickr.com/65535/49494310192_7f41e0e14d_o.png",
           "https://live.staticflickr.com/65535/49494092911_3cd0bce40d_o.png",

           "https://live.staticflickr.com/65535/49493602323_f1267d0c5a_o.png",
           "https://live.staticflickr.com/65535/49493600368_48e2651e01_o.png",
           "https://live.staticflickr.com/65535/49494317822_9dc2c7daf4_o.png",
           "https://live.staticflickr.com/65535/49494098296_61092c2401_o.png",
           "https://live.staticflickr.com/65535/49493600628_114e1cc0d3_o.png",
           "https://live.staticflickr.com/65535/49494312727_1b753ffd1f_o.png",
           "https://live.staticflickr.com/65535/49494094806_efbb52bdae_o.png",
           "https://live.staticflickr.com/65535/49494094111_2708f10aec_o.png",
           "https://live.staticflickr.com/65535/49493595298_993564660c_o.png",
           "https://live.staticflickr.com/65535/49494314477_44725df948_o.png",

           "https://live.staticflickr.com/65535/49493601233_e3ce5ff1e0_o.png",
           "https://live.staticflickr.com/65535/49493600958_c9d629d143_o.png",
           "https://live.staticflickr.com/65535/49494315262_752921d005_o.png",
           "https://live.staticflickr.com/65535/49493598993_ee166f2d43_o.png",
           "https://live.staticflickr.com/65535/49494098656_b1a5ab7705_o.png",
           "https://live.staticflickr.com/65535/49494317362_acb77085c4_o.png",
           "https://live.staticflickr.com/65535/49493601308_64f8363a22_o.png",
           "https://live.staticflickr.com/65535/49494098816_4080592ffb_o.png",
           "https://live.staticflickr.com/65535/49494097071_6b4da173a5_o.png",
           "https://live.staticflickr.com/65535/49494314967_c6d8d90805_o.png",
           "https://live.staticflickr.com/65535/49494314752_fe1e549e89_o.png",
           "https://live.staticflickr.com/65535/49494311177_331e2debd1_o.png",
           "https://live.staticflickr.com/65535/49493597718_87d29abbfd_o.png",
           "https://live.staticflickr.com/65535/49493598323_f1dfedc617_o.png",
           "https://live.staticflickr.com/65535/49494099421_65c0083e3a_o.png",
           "https://live.staticflickr.com/65535/49494314862_efd3ce18fc_o.png",
           "https://live.staticflickr.com/65535/49494096996_135f9716d7_o.png",
           "https://live.staticflickr.com/65535/49493594613_2d1450efc4_o.png",
           "https://live.staticflickr.com/65535/49493594718_be1b831b05_o.png",
           "https://live.staticflickr.com/65535/49494092871_ebe99ebdc6_o.png",
           "https://live.staticflickr.com/65535/49493595008_fe112d76e9_o.png",
           "https://live.staticflickr.com/65535/49494310772_4f5b819099_o.png",
           "https://live.staticflickr.com/65535/49494093326_af772b2521_o.png",
           "https://live.staticflickr.com/65535/49494311232_9fc9f0babb_o.png",
           "https://live.staticflickr.com/65535/49494093256_0dfc17afdf_o.png",
           "https://live.staticflickr.com/65535/49494096671_8c33b74f8f_o.png",
           "https://live.staticflickr.com/65535/49493598213_ac5683393d_o.png"

   };
   /**
    * Length 50, indices 0 through 49, all .png, in source runs of 29, 10 and 11 entries.
    * urlSetNineteen also has length 50, so today an index valid for one is valid for the other.
    * Nothing in the code ties the two lengths together, however, and adding or removing an entry
    * in either breaks that match without any compile error. The two blank lines before the closing
    * brace add no element.
    */
   public static String[] urlSetNine = {
           "https://live.staticflickr.com/65535/50899911446_f6fc687614_o.png",
           "https://live.staticflickr.com/65535/50899911646_64eb191b95_o.png",
           "https://live.staticflickr.com/65535/50900029687_36a97ab2d2_o.png",
           "https://live.staticflickr.com/65535/49494512132_b6842b77a0_o.png",
           "https://live.staticflickr.com/65535/49494299261_23360eedbc_o.png",
           "https://live.staticflickr.com/65535/49494516557_67241822b1_o.png",
           "https://live.staticflickr.com/65535/49494517457_40cd22c6ea_o.png",
           "https://live.staticflickr.com/65535/49493804343_b271c2f2bd_o.png",
           "https://live.staticflickr.com/65535/49493804078_ec5e039933_o.png",
           "https://live.staticflickr.com/65535/49494301461_f53d3e4c6f_o.png",
           "https://live.staticflickr.com/65535/49494300546_31e4254d0d_o.png",
           "https://live.staticflickr.com/65535/49493801643_9f2ecac4fc_o.png",
           "https://live.staticflickr.com/65535/49494515177_3010c9945a_o.png",
           "https://live.staticflickr.com/65535/49494514007_27ab3d14ce_o.png",
           "https://live.staticflickr.com/65535/49494297706_e5714fc1b6_o.png",
           "https://live.staticflickr.com/65535/49493799748_a34b812a76_o.png",
           "https://live.staticflickr.com/65535/49494295736_54038c7941_o.png",
           "https://live.staticflickr.com/65535/49493798478_4274dcf958_o.png",
           "https://live.staticflickr.com/65535/49493798273_d60b5a0dcc_o.png",
           "https://live.staticflickr.com/65535/49494296966_e6d97bb711_o.png",
           "https://live.staticflickr.com/65535/49494514182_327eeab3e3_o.png",
           "https://live.staticflickr.com/65535/49493803233_287a99ee56_o.png",
           "https://live.staticflickr.com/65535/49493803473_f8ed05040b_o.png",
           "https://live.staticflickr.com/65535/49494301671_57b2b6e394_o.png",
           "https://live.staticflickr.com/65535/49494518642_d3d0f7c33a_o.png",
           "https://live.staticflickr.com/65535/49494515527_a32a78fc8d_o.png",
           "https://live.staticflickr.com/65535/49494515092_9f44cf5d7f_o.png",
           "https://live.staticflickr.com/65535/49494513062_3e911f474b_o.png",
           "https://live.staticflickr.com/65535/49494511467_6b662b475c_o.png",

           "https://live.staticflickr.com/65535/49494295106_477527e9f5_o.png",
           "https://live.staticflickr.com/65535/49494294891_c65692ec00_o.png",
           "https://live.staticflickr.com/65535/49493801388_dd73faf58f_o.png",
           "https://live.staticflickr.com/65535/49494516112_8723b1b4c3_o.png",
           "https://live.staticflickr.com/65535/49493802118_45ea9fe678_o.png",
           "https://live.staticflickr.com/65535/49494301166_fc12d31ae7_o.png",
           "https://live.staticflickr.com/65535/49493803993_25d4d2de7c_o.png",
           "https://live.staticflickr.com/65535/49494518242_4873f0b93c_o.png",
           "https://live.staticflickr.com/65535/49494516592_21c37137c0_o.png",
           "https://live.staticflickr.com/65535/49493802328_5d4be2dc4b_o.png",

           "https://live.staticflickr.com/65535/49494517042_0eae6223d3_o.png",
           "https://live.staticflickr.com/65535/49494296881_54f49c06e3_o.png",
           "https://live.staticflickr.com/65535/49493798698_86ef5608e2_o.png",
           "https://live.staticflickr.com/65535/49494513287_f720c8fe15_o.png",
           "https://live.staticflickr.com/65535/49494300851_f37f5d9f57_o.png",
           "https://live.staticflickr.com/65535/49494515782_249856d613_o.png",
           "https://live.staticflickr.com/65535/49494515702_d747e5b26a_o.png",
           "https://live.staticflickr.com/65535/49494512837_73933da4c6_o.png",
           "https://live.staticflickr.com/65535/49493801883_6ce395cc8d_o.png",
           "https://live.staticflickr.com/65535/49494517722_0041cf9d18_o.png",
           "https://live.staticflickr.com/65535/49493799458_b61b599775_o.png"


   };
    /**
     * Length 32, indices 0 through 31, all .png, with no blank-line groups inside the list.
     * urlSetEleven, declared next, also has 32 entries, so a shared index from 0 to 31 currently
     * reaches a string in both. The arrays are still independent objects, and a change in the
     * length of one is not reflected in the other. The trailing blank lines before the brace are
     * layout only.
     */
    public static String[] urlSetTen = {
            "https://live.staticflickr.com/65535/49493705438_7179cb094d_o.png",
            "https://live.staticflickr.com/65535/49494202596_58d2594b03_o.png",
            "https://live.staticflickr.com/65535/49493706103_37284c2dc5_o.png",
            "https://live.staticflickr.com/65535/49494421892_1c4e6ff206_o.png",
            "https://live.staticflickr.com/65535/49493704893_9674628247_o.png",
            "https://live.staticflickr.com/65535/49494420192_f75cd9265e_o.png",
            "https://live.staticflickr.com/65535/49493705928_f9414cbf16_o.png",
            "https://live.staticflickr.com/65535/49493706228_6ca6956191_o.png",
            "https://live.staticflickr.com/65535/49494421467_00f465f87f_o.png",
            "https://live.staticflickr.com/65535/49494421672_d3758901d2_o.png",
            "https://live.staticflickr.com/65535/49494422417_9a2338ff20_o.png",
            "https://live.staticflickr.com/65535/49494422562_4d24f28128_o.png",
            "https://live.staticflickr.com/65535/49494204141_153515bd93_o.png",
            "https://live.staticflickr.com/65535/49493706368_31bca3785c_o.png",
            "https://live.staticflickr.com/65535/49494422192_3967066e95_o.png",
            "https://live.staticflickr.com/65535/49494203791_2edd6856ca_o.png",
            "https://live.staticflickr.com/65535/49494422292_1ec29ae3a6_o.png",
            "https://live.staticflickr.com/65535/49493706403_7f492804ee_o.png",
            "https://live.staticflickr.com/65535/49494203226_664cb0f192_o.png",
            "https://live.staticflickr.com/65535/49493706903_4b26c1264e_o.png",
            "https://live.staticflickr.com/65535/49493705918_8a62d44bef_o.png",
            "https://live.staticflickr.com/65535/49493704803_10ebc74c6d_o.png",
            "https://live.staticflickr.com/65535/49494420927_a42d5521e1_o.png",
            "https://live.staticflickr.com/65535/49493706188_3188a05ee2_o.png",
            "https://live.staticflickr.com/65535/49493705598_d4c755435f_o.png",
            "https://live.staticflickr.com/65535/49494203921_3b77eac0d8_o.png",
            "https://live.staticflickr.com/65535/49493705308_1d3c5b0c39_o.png",
            "https://live.staticflickr.com/65535/49494202926_50983b41a0_o.png",
            "https://live.staticflickr.com/65535/49493704818_a7dfa3b83b_o.png",
            "https://live.staticflickr.com/65535/49494421107_d9ac1d9231_o.png",
            "https://live.staticflickr.com/65535/49494202351_b64e0280cd_o.png",
            "https://live.staticflickr.com/65535/49493705778_0d326dd0c0_o.png"


    };
    /**
     * Length 32, indices 0 through 31, all ending in .png, and the same length as urlSetTen above.
     * Every element is a string literal. The language interns string literals, so a literal
     * repeated in another initializer would be the same String object. Storing into
     * urlSetEleven[i] replaces the reference in this array only; it never alters a String object,
     * because Java strings cannot be changed.
     */
    public static String[] urlSetEleven = {
            "https://live.staticflickr.com/65535/49494642092_37d574a3ea_o.png",
            "https://live.staticflickr.com/65535/49494643787_59760944b5_o.png",
            "https://live.staticflickr.com/65535/49494427566_5f0f9f4a45_o.png",
            "https://live.staticflickr.com/65535/49493924348_f4e0826635_o.png",
            "https://live.staticflickr.com/65535/49494636927_5215d86365_o.png",
            "https://live.staticflickr.com/65535/49494637927_d0c959eb83_o.png",
            "https://live.staticflickr.com/65535/49493923563_a762fe069b_o.png",
            "https://live.staticflickr.com/65535/49494641067_2ce03db537_o.png",
            "https://live.staticflickr.com/65535/49494427786_70854fe734_o.png",
            "https://live.staticflickr.com/65535/49493924963_41e973021b_o.png",
            "https://live.staticflickr.com/65535/49494427601_5be8925373_o.png",
            "https://live.staticflickr.com/65535/49493929333_d4c29a3528_o.png",
            "https://live.staticflickr.com/65535/49494643842_36733a903a_o.png",
            "https://live.staticflickr.com/65535/49494427871_6662a19ddd_o.png",
            "https://live.staticflickr.com/65535/49494637742_a2e88eeae9_o.png",
            "https://live.staticflickr.com/65535/49493926198_93a2e877e2_o.png",
            "https://live.staticflickr.com/65535/49494421706_e10b73b969_o.png",
            "https://live.staticflickr.com/65535/49493925083_f0093ce013_o.png",
            "https://live.staticflickr.com/65535/49494425581_4a381c4297_o.png",
            "https://live.staticflickr.com/65535/49494427641_ba136518e9_o.png",
            "https://live.staticflickr.com/65535/49494643037_3d9c3bc8e4_o.png",
            "https://live.staticflickr.com/65535/49494426091_ec6fcbcff3_o.png",
            "https://live.staticflickr.com/65535/49493929873_f9224e3e82_o.png",
            "https://live.staticflickr.com/65535/49494425586_d6baff191f_o.png",
            "https://live.staticflickr.com/65535/49494425231_5fa5ae9090_o.png",
            "https://live.staticflickr.com/65535/49494640537_c59038be61_o.png",
            "https://live.staticflickr.com/65535/49494424416_14388304c0_o.png",
            "https://live.staticflickr.com/65535/49494639282_df09b60811_o.png",
            "https://live.staticflickr.com/65535/49494638842_5f2d31a469_o.png",
            "https://live.staticflickr.com/65535/49493925073_c686699b5c_o.png",
            "https://live.staticflickr.com/65535/49493924123_0a9945d360_o.png",
            "https://live.staticflickr.com/65535/49494637192_b569079862_o.png"


    };
    /**
     * Length 42, indices 0 through 41, all .png, split in the source into runs of 32 and 10
     * entries. The last valid read is urlSetTwelve[41], and a loop bound written as i <= length
     * reaches 42 and throws ArrayIndexOutOfBoundsException. The first several entries and the
     * later ones have differently shaped numeric paths, but every entry is the same kind of full
     * address string, so readers treat them all alike.
     */
    public static String[] urlSetTwelve = {
            "https://live.staticflickr.com/65535/50899218928_60275ba6d5_o.png",
            "https://live.staticflickr.com/65535/50899931931_52c354e5b2_o.png",
            "https://live.staticflickr.com/65535/50899931606_26f165d7e3_o.png",
            "https://live.staticflickr.com/65535/50899931721_872b713e67_o.png",
            "https://live.staticflickr.com/65535/50900048947_344f9d2690_o.png",
            "https://live.staticflickr.com/65535/50899931861_c7c0afaa1d_o.png",
            "https://live.staticflickr.com/65535/49495607503_85f4463bc5_o.png",
            "https://live.staticflickr.com/65535/49495611278_751096ca28_o.png",
            "https://live.staticflickr.com/65535/49496106276_6db741b81e_o.png",
            "https://live.staticflickr.com/65535/49496106931_5dc1404d5f_o.png",
            "https://live.staticflickr.com/65535/49496109096_2d77f96633_o.png",
            "https://live.staticflickr.com/65535/49495610253_e773f6c711_o.png",
            "https://live.staticflickr.com/65535/49496102786_0f2b9a8e44_o.png",
            "https://live.staticflickr.com/65535/49496326312_f60c064814_o.png",
            "https://live.staticflickr.com/65535/49495607953_2bc3cca244_o.png",
            "https://live.staticflickr.com/65535/49496326242_83175a7853_o.png",
            "https://live.staticflickr.com/65535/49496326187_93b465b80f_o.png",
            "https://live.staticflickr.com/65535/49496107006_f90dcb3a8c_o.png",
            "https://live.staticflickr.com/65535/49495612278_51a5defccc_o.png",
            "https://live.staticflickr.com/65535/49496329397_e93b416964_o.png",
            "https://live.staticflickr.com/65535/49495612343_1088e3aa07_o.png",
            "https://live.staticflickr.com/65535/49496103441_0810637125_o.png",
            "https://live.staticflickr.com/65535/49496326552_c7f35be129_o.png",
            "https://live.staticflickr.com/65535/49495607478_0e189d7cb2_o.png",
            "https://live.staticflickr.com/65535/49496325162_fdf9658a28_o.png",
            "https://live.staticflickr.com/65535/49496101411_1ed0101d95_o.png",
            "https://live.staticflickr.com/65535/49495606743_21b9eccc83_o.png",
            "https://live.staticflickr.com/65535/49495607663_8e408d501c_o.png",
            "https://live.staticflickr.com/65535/49496103076_077c34b75b_o.png",
            "https://live.staticflickr.com/65535/49496328057_dbdaf32c31_o.png",
            "https://live.staticflickr.com/65535/49495609738_3f838a035c_o.png",
            "https://live.staticflickr.com/65535/49496107241_e94e4bc215_o.png",

            "https://live.staticflickr.com/65535/49495610973_cce6bfddc0_o.png",
            "https://live.staticflickr.com/65535/49496105006_ed84fd02ec_o.png",
            "https://live.staticflickr.com/65535/49496103806_bca1cbe377_o.png",
            "https://live.staticflickr.com/65535/49496103601_0b89a9bfa0_o.png",
            "https://live.staticflickr.com/65535/49496102131_db690cb39a_o.png",
            "https://live.staticflickr.com/65535/49495608263_9cb7694050_o.png",
            "https://live.staticflickr.com/65535/49496101811_ee79652794_o.png",
            "https://live.staticflickr.com/65535/49496326562_90090d46ae_o.png",
            "https://live.staticflickr.com/65535/49496326162_5a95aa744b_o.png",
            "https://live.staticflickr.com/65535/49495606903_73449f5c63_o.png"


    };
    /**
     * Length 41, indices 0 through 40, all ending in .png, in source runs of 36 and 5 entries. The
     * first string starts at a smaller indentation than the rest; Java ignores that whitespace, so
     * it is still element 0 and nothing is shifted. With no null slots, a loop can call String
     * methods on every element as long as no other code has written null into this shared array.
     * The last valid index is 40.
     */
    public static String[] urlSetThirteen = {
    "https://live.staticflickr.com/65535/49496408636_153e633999_o.png",
            "https://live.staticflickr.com/65535/49496632042_7a3b7ae7af_o.png",
            "https://live.staticflickr.com/65535/49495913238_e32b1d25ae_o.png",
            "https://live.staticflickr.com/65535/49495905098_ebaffcc7f4_o.png",
            "https://live.staticflickr.com/65535/49495913233_d83d255c40_o.png",
            "https://live.staticflickr.com/65535/49496396561_f3e4857596_o.png",
            "https://live.staticflickr.com/65535/49496399491_283fe1d9a3_o.png",
            "https://live.staticflickr.com/65535/49495906413_eae1253cc9_o.png",
            "https://live.staticflickr.com/65535/49496402366_07b7b0f9ff_o.png",
            "https://live.staticflickr.com/65535/49495906733_8d18a8508b_o.png",
            "https://live.staticflickr.com/65535/49496403086_5f3d6e893c_o.png",
            "https://live.staticflickr.com/65535/49495910218_636853a0d5_o.png",
            "https://live.staticflickr.com/65535/49495909303_9bd7cf7974_o.png",
            "https://live.staticflickr.com/65535/49495909093_95763b7bd6_o.png",
            "https://live.staticflickr.com/65535/49495908873_e2f1251d18_o.png",
            "https://live.staticflickr.com/65535/49496403891_332a0ef606_o.png",
            "https://live.staticflickr.com/65535/49495911393_8c1aa713c9_o.png",
            "https://live.staticflickr.com/65535/49495911868_3bb19b7e47_o.png",
            "https://live.staticflickr.com/65535/49496408681_fc8febfeaf_o.png",
            "https://live.staticflickr.com/65535/49496632152_fc3facc998_o.png",
            "https://live.staticflickr.com/65535/49496631297_2824da3a9b_o.png",
            "https://live.staticflickr.com/65535/49496407991_4a2e687be5_o.png",
            "https://live.staticflickr.com/65535/49496632067_32ba58572b_o.png",
            "https://live.staticflickr.com/65535/49496629982_42875766bc_o.png",
            "https://live.staticflickr.com/65535/49496623732_29ec4205e5_o.png",
            "https://live.staticflickr.com/65535/49496623182_cc9e3b1fbf_o.png",
            "https://live.staticflickr.com/65535/49496622387_20f3a69a8a_o.png",
            "https://live.staticflickr.com/65535/49496623812_caafa576b2_o.png",
            "https://live.staticflickr.com/65535/49495906628_23d81d0902_o.png",
            "https://live.staticflickr.com/65535/49496626797_e4f567b609_o.png",
            "https://live.staticflickr.com/65535/49496631887_7264ac8692_o.png",
            "https://live.staticflickr.com/65535/49496629202_2596f5def4_o.png",
            "https://live.staticflickr.com/65535/49496626357_259611644c_o.png",
            "https://live.staticflickr.com/65535/49496630152_3e209d2b59_o.png",
            "https://live.staticflickr.com/65535/49495907338_d509d64d67_o.png",
            "https://live.staticflickr.com/65535/49496623247_3937191f69_o.png",

            "https://live.staticflickr.com/65535/49496399526_f1932ccc0a_o.png",
            "https://live.staticflickr.com/65535/49496620422_708e37b79e_o.png",
            "https://live.staticflickr.com/65535/49496397321_67d76ca800_o.png",
            "https://live.staticflickr.com/65535/49496401336_91a9e21da0_o.png",
            "https://live.staticflickr.com/65535/49495907833_c94edfa96d_o.png"
    };
   /**
    * Length 33, indices 0 through 32, all .png, with no blank-line groups. It has the same length
    * as urlSetOne but a different layout: urlSetOne's first three slots are null, while here index
    * 0 already holds an address. Code that borrows urlSetOne's rule of starting at index 3 would
    * silently skip the first three entries of this set, even though the lengths match.
    */
   public static String[] urlSetFourteen = {
           "https://live.staticflickr.com/65535/49496719212_1c72390c1b_o.png",
           "https://live.staticflickr.com/65535/49496495071_86a2d99d27_o.png",
           "https://live.staticflickr.com/65535/49496490816_24c67091cc_o.png",
           "https://live.staticflickr.com/65535/49496714437_4cbd41f567_o.png",
           "https://live.staticflickr.com/65535/49496490761_ca25fdeaa6_o.png",
           "https://live.staticflickr.com/65535/49495997393_a7f6f3250a_o.png",
           "https://live.staticflickr.com/65535/49495997248_19d367acc6_o.png",
           "https://live.staticflickr.com/65535/49496713662_df2d911954_o.png",
           "https://live.staticflickr.com/65535/49496713422_f640f74211_o.png",
           "https://live.staticflickr.com/65535/49495996348_c1d1ba607d_o.png",
           "https://live.staticflickr.com/65535/49496716972_2aba41a24e_o.png",
           "https://live.staticflickr.com/65535/49496493576_31601e4e6d_o.png",
           "https://live.staticflickr.com/65535/49495996948_27c899cf25_o.png",
           "https://live.staticflickr.com/65535/49496492026_9370a646ff_o.png",
           "https://live.staticflickr.com/65535/49496000283_dc6054de17_o.png",
           "https://live.staticflickr.com/65535/49496718547_0cea0fa20f_o.png",
           "https://live.staticflickr.com/65535/49496000673_51e3793435_o.png",
           "https://live.staticflickr.com/65535/49496495826_2d1a90ff8d_o.png",
           "https://live.staticflickr.com/65535/49495999458_12ee3386ec_o.png",
           "https://live.staticflickr.com/65535/49496717822_7b50a01ff7_o.png",
           "https://live.staticflickr.com/65535/49496494486_85c4316667_o.png",
           "https://live.staticflickr.com/65535/49496494296_65a1afda3f_o.png",
           "https://live.staticflickr.com/65535/49496717507_6dfdb790bb_o.png",
           "https://live.staticflickr.com/65535/49495998918_4fc24bf36e_o.png",
           "https://live.staticflickr.com/65535/49496717322_9c2378a862_o.png",
           "https://live.staticflickr.com/65535/49496493971_7116b4e503_o.png",
           "https://live.staticflickr.com/65535/49496717052_5f844f7809_o.png",
           "https://live.staticflickr.com/65535/49496714777_c55553d375_o.png",
           "https://live.staticflickr.com/65535/49495996548_cfd5b296c4_o.png",
           "https://live.staticflickr.com/65535/49495995603_85bb051cdc_o.png",
           "https://live.staticflickr.com/65535/49495995583_ed9e5a9401_o.png",
           "https://live.staticflickr.com/65535/49495995473_9942de5054_o.png",
           "https://live.staticflickr.com/65535/49495995248_612fb8bdbf_o.png"
   };
    /**
     * Length 24, indices 0 through 23, all ending in .png and all on one host, with no blank lines
     * or trailing comma inside the list. Because the array is public and not final,
     * ImageUrls.urlSetFifteen = other makes every later reader of the field see other. References
     * copied out before that assignment still point to the original 24-element array.
     */
    public static String[] urlSetFifteen = {
            "https://live.staticflickr.com/65535/49496573026_c9a16c1906_o.png",
            "https://live.staticflickr.com/65535/49496077838_bd02730a85_o.png",
            "https://live.staticflickr.com/65535/49496077863_10bee21b55_o.png",
            "https://live.staticflickr.com/65535/49496077798_38f59b1a38_o.png",
            "https://live.staticflickr.com/65535/49496797507_340dd50b72_o.png",
            "https://live.staticflickr.com/65535/49496797477_f769159636_o.png",
            "https://live.staticflickr.com/65535/49496573946_4e0b2cdf30_o.png",
            "https://live.staticflickr.com/65535/49496573616_d32986b25e_o.png",
            "https://live.staticflickr.com/65535/49496574091_98661f0417_o.png",
            "https://live.staticflickr.com/65535/49496078178_543eabca08_o.png",
            "https://live.staticflickr.com/65535/49496797312_1bcdf0ab6e_o.png",
            "https://live.staticflickr.com/65535/49496572991_a2c3eabbec_o.png",
            "https://live.staticflickr.com/65535/49496797572_e3d89e61e0_o.png",
            "https://live.staticflickr.com/65535/49496797122_da23794388_o.png",
            "https://live.staticflickr.com/65535/49496077733_701e122cb8_o.png",
            "https://live.staticflickr.com/65535/49496572976_f36a801462_o.png",
            "https://live.staticflickr.com/65535/49496078813_892e477892_o.png",
            "https://live.staticflickr.com/65535/49496078158_52aa2b12e5_o.png",
            "https://live.staticflickr.com/65535/49496078318_2db42a16a4_o.png",
            "https://live.staticflickr.com/65535/49496573366_bb2070f33b_o.png",
            "https://live.staticflickr.com/65535/49496574031_e8ed97d067_o.png",
            "https://live.staticflickr.com/65535/49496574066_9c5ec7545a_o.png",
            "https://live.staticflickr.com/65535/49496797277_bc68c4d4d4_o.png",
            "https://live.staticflickr.com/65535/49496573081_7e11447220_o.png"
    };
    /**
     * Length 80, indices 0 through 79, the same length as urlSetTwo but with no null at index 0.
     * Most entries end in .png, and a few, mostly in the second source run, end in .jpg. Several
     * addresses use a different subdomain and path layout from the rest. The source splits the
     * entries into runs of 34, 21 and 25. Code that picks a decoder from the field name or expects
     * one path shape must instead read each string's own ending and shape.
     */
    public static String[] urlSetSixteen = {
            "https://live.staticflickr.com/65535/49949029942_a9fb482bce_o.png",
            "https://live.staticflickr.com/65535/49498438042_0035692ff0_o.png",
            "https://live.staticflickr.com/65535/49496202333_8272be56db_o.png",
            "https://live.staticflickr.com/65535/49496202078_7fa56814ea_o.png",
            "https://live.staticflickr.com/65535/49496697841_465d2bd78e_o.png",
            "https://live.staticflickr.com/65535/49496922712_f8a1d4417e_o.png",
            "https://live.staticflickr.com/65535/49496698096_823e0d72fd_o.png",
            "https://live.staticflickr.com/65535/49496924087_7d70792c0d_o.png",
            "https://live.staticflickr.com/65535/49838347166_254e9d3432_o.png",
            "https://live.staticflickr.com/65535/49838347256_7008acb897_o.png",
            "https://live.staticflickr.com/65535/49837801593_47e682cb41_o.png",
            "https://live.staticflickr.com/65535/49838347296_ab6b1e4a60_o.png",
            "https://live.staticflickr.com/65535/49837801708_ae6484e446_o.png",
            "https://live.staticflickr.com/65535/49838347396_47b4b10f8e_o.png",
            "https://live.staticflickr.com/65535/49496206538_0d48c99bfe_o.png",
            "https://live.staticflickr.com/65535/49496701496_119620d2c4_o.png",
            "https://farm5.staticflickr.com/4870/45777393865_db377a78b9_o.png",
            "https://live.staticflickr.com/65535/48743885498_fa75da0cfb_o.png",
            "https://live.staticflickr.com/65535/49496920452_82c168c8f1_o.png",
            "https://live.staticflickr.com/65535/49496925637_65948904e7_o.png",
            "https://farm5.staticflickr.com/4896/46639787132_7b8a444b17_o.png",
            "https://farm5.staticflickr.com/4903/31751175467_a04d13e99a_o.png",
            "https://live.staticflickr.com/65535/48744402657_7ef2184d81_o.png",
            "https://live.staticflickr.com/65535/48744225066_0582ea4aed_o.png",
            "https://live.staticflickr.com/65535/49496925607_a07611e36f_o.png",
            "https://live.staticflickr.com/65535/49496696611_2420b6c015_o.png",
            "https://live.staticflickr.com/65535/48743892713_0e4a1a8f05_o.png",
            "https://live.staticflickr.com/65535/48744403512_7ebb47e1a0_o.png",
            "https://live.staticflickr.com/65535/48744226366_7824acba28_o.png",
            "https://live.staticflickr.com/65535/48744226401_7ecd403721_o.png",
            "https://live.staticflickr.com/65535/48744403467_a927cec515_o.png",
            "https://live.staticflickr.com/65535/48744226341_41d965c0fe_o.png",
            "https://live.staticflickr.com/65535/48743892293_9f22b68f96_o.png",
            "https://live.staticflickr.com/65535/48743892283_ab7b0428a0_o.png",

            "https://live.staticflickr.com/65535/49496921212_f1c877c145_o.jpg",
            "https://live.staticflickr.com/65535/49496203463_ec1c505b9d_o.jpg",
            "https://live.staticflickr.com/65535/49496923287_d95a9fb28d_o.png",
            "https://live.staticflickr.com/65535/49496924502_b4736d554d_o.jpg",
            "https://live.staticflickr.com/65535/48744401432_a8a3d4153c_o.png",
            "https://live.staticflickr.com/65535/48744397562_023089758b_o.png",
            "https://live.staticflickr.com/65535/48744219791_dc0a74b481_o.png",
            "https://live.staticflickr.com/65535/49496926097_ac04aa27f1_o.png",
            "https://live.staticflickr.com/65535/49496206173_7a20874695_o.png",
            "https://live.staticflickr.com/65535/49496924932_363283075f_o.png",
            "https://live.staticflickr.com/65535/49496205543_e3e0b77f4e_o.png",
            "https://live.staticflickr.com/65535/49496698746_8ed99fbc50_o.png",
            "https://live.staticflickr.com/65535/49496698601_5167af1e19_o.png",
            "https://live.staticflickr.com/65535/49838646197_096b824bc2_o.png",
            "https://live.staticflickr.com/65535/49496204368_5472a5165c_o.png",
            "https://live.staticflickr.com/65535/49496922747_07aa3a345c_o.png",
            "https://live.staticflickr.com/65535/49496695816_6a9c160524_o.png",
            "https://live.staticflickr.com/65535/49496201613_923050e876_o.png",
            "https://live.staticflickr.com/65535/49496695656_d1407ecbd3_o.png",
            "https://live.staticflickr.com/65535/49496695206_c230e25f99_o.png",
            "https://live.staticflickr.com/65535/49496694706_8cae82ea5c_o.png",

            "https://live.staticflickr.com/65535/49496919507_417fd96808_o.png",
            "https://live.staticflickr.com/65535/49496923912_b94eda34ae_o.png",
            "https://live.staticflickr.com/65535/49496924832_9b327afb58_o.png",
            "https://farm8.staticflickr.com/7894/45777397475_480f1f780a_o.png",
            "https://farm5.staticflickr.com/4886/32817755388_8ef44e0ae4_o.png",
            "https://live.staticflickr.com/65535/48744402852_49248c25e0_o.png",
            "https://live.staticflickr.com/65535/48744224681_8878e7b017_o.png",
            "https://live.staticflickr.com/65535/49496924767_5eb2f0fdf9_o.png",
            "https://live.staticflickr.com/65535/49496700491_a2b163fd80_o.png",
            "https://live.staticflickr.com/65535/49496205123_796b3bbebb_o.png",
            "https://live.staticflickr.com/65535/49496919947_435663c583_o.png",
            "https://live.staticflickr.com/65535/49496919682_eaaa813f1a_o.png",
            "https://live.staticflickr.com/65535/49496206273_b014a262bc_o.png",
            "https://live.staticflickr.com/65535/49496924982_4bca8d3ab2_o.png",
            "https://live.staticflickr.com/65535/48744226236_6a35e60976_o.png",
            "https://live.staticflickr.com/65535/48744219916_0c87946064_o.png",
            "https://live.staticflickr.com/65535/49496925467_1798afb435_o.png",
            "https://live.staticflickr.com/65535/49496205133_2510e0c264_o.jpg",
            "https://live.staticflickr.com/65535/49496698636_122446a0ac_o.png",
            "https://live.staticflickr.com/65535/49496925102_2d35c108f9_o.png",
            "https://live.staticflickr.com/65535/48743889883_66dedfb03a_o.png",
            "https://live.staticflickr.com/65535/49496921877_dd9574b7ec_o.png",
            "https://live.staticflickr.com/65535/49496920902_25131427a9_o.png",
            "https://live.staticflickr.com/65535/49496919782_fdf0d573dd_o.png",
            "https://live.staticflickr.com/65535/49496200383_0b4b2fac48_o.png"

    };
    /**
     * Length 63, indices 0 through 62, with .png and .jpg endings mixed throughout rather than
     * kept in separate runs. The blank lines split the source into runs of 11, 12, 12, 11, 10 and
     * 7 entries; for example, the first entry of the second run sits at index 11 and the first of
     * the third at index 23. The blank line after the last entry adds nothing. All addresses are
     * on one host, and no slot is null.
     */
    public static String[] urlSetSeventeen = {
            "https://live.staticflickr.com/65535/49496279633_7c600fd161_o.png",
            "https://live.staticflickr.com/65535/49497001957_48d7c53865_o.png",
            "https://live.staticflickr.com/65535/49496999082_b7ff094b07_o.png",
            "https://live.staticflickr.com/65535/49496777416_74aeaf231f_o.png",
            "https://live.staticflickr.com/65535/49496281518_0510e6fdbf_o.png",
            "https://live.staticflickr.com/65535/49497001502_1b592a3d0d_o.png",
            "https://live.staticflickr.com/65535/49496778801_339dc9e9c9_o.jpg",
            "https://live.staticflickr.com/65535/49496778661_bfca200f68_o.png",
            "https://live.staticflickr.com/65535/49496778936_90ae72115b_o.png",
            "https://live.staticflickr.com/65535/49497002502_72b93cb99b_o.jpg",
            "https://live.staticflickr.com/65535/49497002862_a6195d75e1_o.jpg",

            "https://live.staticflickr.com/65535/49497002727_b911c0de2d_o.jpg",
            "https://live.staticflickr.com/65535/49496283008_f73c4943eb_o.png",
            "https://live.staticflickr.com/65535/49496283013_b3710c4549_o.png",
            "https://live.staticflickr.com/65535/49496283043_2c7f6f6c91_o.jpg",
            "https://live.staticflickr.com/65535/49496283093_3ff2cbfb56_o.png",
            "https://live.staticflickr.com/65535/49496779286_9f2cecc0a4_o.png",
            "https://live.staticflickr.com/65535/49496779321_6a45c200d4_o.jpg",
            "https://live.staticflickr.com/65535/49497003067_71bf7ae5ff_o.jpg",
            "https://live.staticflickr.com/65535/49496779396_9c6be16f0e_o.jpg",
            "https://live.staticflickr.com/65535/49496779406_d3742cf045_o.jpg",
            "https://live.staticflickr.com/65535/49497003147_379094e21d_o.jpg",
            "https://live.staticflickr.com/65535/49497003202_52eb25192a_o.jpg",

            "https://live.staticflickr.com/65535/49497003232_24fd9c1079_o.jpg",
            "https://live.staticflickr.com/65535/49496778166_240ec175b9_o.png",
            "https://live.staticflickr.com/65535/49496281878_4a8f61edd7_o.png",
            "https://live.staticflickr.com/65535/49497001412_7c5c6611e3_o.png",
            "https://live.staticflickr.com/65535/49496778136_b7d258ca9c_o.png",
            "https://live.staticflickr.com/65535/49496776971_b3cd6d39e0_o.png",
            "https://live.staticflickr.com/65535/49496281453_ca73b4b1c3_o.png",
            "https://live.staticflickr.com/65535/49497002842_d49805a7da_o.jpg",
            "https://live.staticflickr.com/65535/49496779521_e1c3bf033f_o.png",
            "https://live.staticflickr.com/65535/49496280278_a7ee0da2bc_o.png",
            "https://live.staticflickr.com/65535/49496999502_e770f7bbc8_o.png",
            "https://live.staticflickr.com/65535/49496774556_c69bd94f84_o.png",

            "https://live.staticflickr.com/65535/49496998262_287086c87a_o.png",
            "https://live.staticflickr.com/65535/49496998637_bfe84075d3_o.png",
            "https://live.staticflickr.com/65535/49496775251_3aba2faf1f_o.png",
            "https://live.staticflickr.com/65535/49496278638_a9200e336e_o.png",
            "https://live.staticflickr.com/65535/49496278268_128c2bc59f_o.png",
            "https://live.staticflickr.com/65535/49496998457_2e99ca39d0_o.png",
            "https://live.staticflickr.com/65535/49496774786_7b497c44e7_o.png",
            "https://live.staticflickr.com/65535/49496279128_fe7c9fa6b5_o.png",
            "https://live.staticflickr.com/65535/49496278393_cf274be4fb_o.png",
            "https://live.staticflickr.com/65535/49496775286_84c51d6779_o.png",
            "https://live.staticflickr.com/65535/49496279133_ac2a7f75f1_o.png",

            "https://live.staticflickr.com/65535/49496999127_99c0aa9262_o.png",
            "https://live.staticflickr.com/65535/49496999362_8d2c44a62d_o.png",
            "https://live.staticflickr.com/65535/49496776601_a82a07880b_o.png",
            "https://live.staticflickr.com/65535/49496281728_bd44b40430_o.png",
            "https://live.staticflickr.com/65535/49496999337_8e1feee6d7_o.png",
            "https://live.staticflickr.com/65535/49496775711_bbc5a55e0f_o.png",
            "https://live.staticflickr.com/65535/49496279868_bafa64276c_o.png",
            "https://live.staticflickr.com/65535/49496280283_83d303e609_o.png",
            "https://live.staticflickr.com/65535/49496776536_8d251a6d46_o.png",
            "https://live.staticflickr.com/65535/49496776706_0c1149c5c9_o.png",

            "https://live.staticflickr.com/65535/49496776746_469c410c20_o.png",
            "https://live.staticflickr.com/65535/49496776936_59f90365ac_o.png",
            "https://live.staticflickr.com/65535/49496281653_e2886d5125_o.png",
            "https://live.staticflickr.com/65535/49497001872_efa9f250bb_o.png",
            "https://live.staticflickr.com/65535/49497001882_6aafcc0af7_o.png",
            "https://live.staticflickr.com/65535/49497001922_b1661a3691_o.png",
            "https://live.staticflickr.com/65535/49496774521_d1a89969bf_o.png"

    };
    /**
     * Length 104, indices 0 through 103, the largest array in the class, all ending in .png. The
     * eight blank lines split the source into runs of 11, 10, 3, 14, 15, 16, 11, 9 and 15 entries,
     * which sum to 104. Counting through them: the short three-entry run covers indices 21 to 23,
     * and the final run starts at index 89. None of these groupings exist at run time.
     */
    public static String[] urlSetEighteen = {
            "https://live.staticflickr.com/65535/49496487438_78c10b27b8_o.png",
            "https://live.staticflickr.com/65535/49496487018_e58328ec8f_o.png",
            "https://live.staticflickr.com/65535/49496487088_fdbc8b4d79_o.png",
            "https://live.staticflickr.com/65535/49496487298_4ccfa05366_o.png",
            "https://live.staticflickr.com/65535/49497208347_57a900319a_o.png",
            "https://live.staticflickr.com/65535/49497209337_2087a684b2_o.png",
            "https://live.staticflickr.com/65535/49496984331_34779d78ea_o.png",
            "https://live.staticflickr.com/65535/49496984836_ac068a9323_o.png",
            "https://live.staticflickr.com/65535/49496985236_2c2eddec04_o.png",
            "https://live.staticflickr.com/65535/49496986916_ff2bb514a2_o.png",
            "https://live.staticflickr.com/65535/49496988081_b19b859486_o.png",

            "https://live.staticflickr.com/65535/49497213102_7a10ac8a3a_o.png",
            "https://live.staticflickr.com/65535/49496491688_8509e9c478_o.png",
            "https://live.staticflickr.com/65535/49496988701_8fe11eab83_o.png",
            "https://live.staticflickr.com/65535/49496988686_9d9971035c_o.png",
            "https://live.staticflickr.com/65535/49497213242_5cca84aa22_o.png",
            "https://live.staticflickr.com/65535/49496988836_5fe4721eda_o.png",
            "https://live.staticflickr.com/65535/49496492568_708b1ac85b_o.png",
            "https://live.staticflickr.com/65535/49496989831_d92688b88e_o.png",
            "https://live.staticflickr.com/65535/49496989286_4e5c9da04b_o.png",
            "https://live.staticflickr.com/65535/49496989386_54f23fa3b1_o.png",

            "https://live.staticflickr.com/65535/49496492913_97ea12b1c6_o.png",
            "https://live.staticflickr.com/65535/49496493478_11d6314f55_o.png",
            "https://live.staticflickr.com/65535/49496493938_38e1088783_o.png",

            "https://live.staticflickr.com/65535/49497215717_ca4ed2d089_o.png",
            "https://live.staticflickr.com/65535/49497215282_c48832c102_o.png",
            "https://live.staticflickr.com/65535/49497216062_5781a2f0b8_o.png",
            "https://live.staticflickr.com/65535/49497216022_af4a2c28a2_o.png",
            "https://live.staticflickr.com/65535/49496496273_cb17dd31e0_o.png",
            "https://live.staticflickr.com/65535/49496495743_65ba3b88ef_o.png",
            "https://live.staticflickr.com/65535/49497217632_ac363a09af_o.png",
            "https://live.staticflickr.com/65535/49497217527_9d14a0f1a1_o.png",
            "https://live.staticflickr.com/65535/49496992471_88019c23a6_o.png",
            "https://live.staticflickr.com/65535/49496992411_4d33db2643_o.png",
            "https://live.staticflickr.com/65535/49496495113_2b52b6b88d_o.png",
            "https://live.staticflickr.com/65535/49497217062_3ae63e3900_o.png",
            "https://live.staticflickr.com/65535/49497220017_424f77ddd7_o.png",
            "https://live.staticflickr.com/65535/49496995016_55ce8846d5_o.png",

            "https://live.staticflickr.com/65535/49497219592_dcb572e5a0_o.png",
            "https://live.staticflickr.com/65535/49496994711_320ee0a6d2_o.png",
            "https://live.staticflickr.com/65535/49496497133_af715e2502_o.png",
            "https://live.staticflickr.com/65535/49497219422_184a61cca7_o.png",
            "https://live.staticflickr.com/65535/49496497633_a2b801c815_o.png",
            "https://live.staticflickr.com/65535/49497218572_f0d1784189_o.png",
            "https://live.staticflickr.com/65535/49496494303_ddb90d3090_o.png",
            "https://live.staticflickr.com/65535/49496494458_4aa86aafce_o.png",
            "https://live.staticflickr.com/65535/49496493243_6edcfde1a8_o.png",
            "https://live.staticflickr.com/65535/49496493038_905c681bbe_o.png",
            "https://live.staticflickr.com/65535/49497215682_25d14b5393_o.png",
            "https://live.staticflickr.com/65535/49496492698_9fd9e21a6e_o.png",
            "https://live.staticflickr.com/65535/49497213732_f029f31fc3_o.png",
            "https://live.staticflickr.com/65535/49497213182_0a875468bb_o.png",
            "https://live.staticflickr.com/65535/49496986961_4abb4af0a2_o.png",

            "https://live.staticflickr.com/65535/49497212017_631072fc89_o.png",
            "https://live.staticflickr.com/65535/49497209342_d7b3db8007_o.png",
            "https://live.staticflickr.com/65535/49496490313_7dc737cec9_o.png",
            "https://live.staticflickr.com/65535/49496995411_8290b88dc4_o.png",
            "https://live.staticflickr.com/65535/49497219147_29725ca8ff_o.png",
            "https://live.staticflickr.com/65535/49497219047_c5a5144d40_o.png",
            "https://live.staticflickr.com/65535/49497217307_c23356ee0a_o.png",
            "https://live.staticflickr.com/65535/49497214867_47d923ed25_o.png",
            "https://live.staticflickr.com/65535/49496990971_050c897c5d_o.png",
            "https://live.staticflickr.com/65535/49496492463_d3e55dbe30_o.png",
            "https://live.staticflickr.com/65535/49497214222_3f3d583409_o.png",
            "https://live.staticflickr.com/65535/49496494233_746e2829de_o.png",
            "https://live.staticflickr.com/65535/49497213987_a690a7757e_o.png",
            "https://live.staticflickr.com/65535/49497213892_842385f3e0_o.png",
            "https://live.staticflickr.com/65535/49496989291_0dfb6a562b_o.png",
            "https://live.staticflickr.com/65535/49497213802_1cb132cec6_o.png",

            "https://live.staticflickr.com/65535/49496988656_befbb4d88b_o.png",
            "https://live.staticflickr.com/65535/49496491378_06d70d92ed_o.png",
            "https://live.staticflickr.com/65535/49496987841_1c56c41338_o.png",
            "https://live.staticflickr.com/65535/49496987821_ceaf5047c1_o.png",
            "https://live.staticflickr.com/65535/49496490943_50fd3fbed0_o.png",
            "https://live.staticflickr.com/65535/49497216682_5c82cb1394_o.png",
            "https://live.staticflickr.com/65535/49497216652_54f280ff28_o.png",
            "https://live.staticflickr.com/65535/49496990161_dec6b7a9fb_o.png",
            "https://live.staticflickr.com/65535/49496988761_c3aa246216_o.png",
            "https://live.staticflickr.com/65535/49496490343_04a7c1f1a0_o.png",
            "https://live.staticflickr.com/65535/49496486853_01988a6785_o.png",

            "https://live.staticflickr.com/65535/49496490073_31703ecf24_o.png",
            "https://live.staticflickr.com/65535/49496490803_2c7b218b75_o.png",
            "https://live.staticflickr.com/65535/49496494953_5a129baa50_o.png",
            "https://live.staticflickr.com/65535/49496987231_a1f81cd39e_o.png",
            "https://live.staticflickr.com/65535/49496992201_f13ea97bba_o.png",
            "https://live.staticflickr.com/65535/49496984256_6275442d66_o.png",
            "https://live.staticflickr.com/65535/49496487733_0d35025df8_o.png",
            "https://live.staticflickr.com/65535/49496486968_897969e00f_o.png",
            "https://live.staticflickr.com/65535/49497206962_04124ffd2a_o.png",

            "https://live.staticflickr.com/65535/49496498008_61d243ee81_o.png",
            "https://live.staticflickr.com/65535/49496497448_b4f9e25630_o.png",
            "https://live.staticflickr.com/65535/49496994081_44b237cd2e_o.png",
            "https://live.staticflickr.com/65535/49496996071_a23e68e0ba_o.png",
            "https://live.staticflickr.com/65535/49496995646_ddc2694803_o.png",
            "https://live.staticflickr.com/65535/49497220467_0c5efe0204_o.png",
            "https://live.staticflickr.com/65535/49497212522_297cbeecf2_o.png",
            "https://live.staticflickr.com/65535/49496992341_33e83b9a3e_o.png",
            "https://live.staticflickr.com/65535/49496996226_3a96cd1083_o.png",
            "https://live.staticflickr.com/65535/49497220357_a79a18870d_o.png",
            "https://live.staticflickr.com/65535/49496992111_4d77db4ef7_o.png",
            "https://live.staticflickr.com/65535/49497207817_c4bf33076d_o.png",
            "https://live.staticflickr.com/65535/49497221257_eaa79dff66_o.png",
            "https://live.staticflickr.com/65535/49496982796_70a67319de_o.png",
            "https://live.staticflickr.com/65535/49496490388_e225ffb04c_o.png"
    };
   /**
    * Length 50, indices 0 through 49, all .png, in one unbroken run. The comma after the last
    * string is a trailing comma, which the array initializer syntax allows. It adds no element, so
    * the length stays 50 and not 51. Because of it, a new entry can be appended as a new line
    * without editing the line above it.
    */
   public static String[] urlSetNineteen = {
           "https://live.staticflickr.com/65535/49497540696_e614074c2f_o.png",
           "https://live.staticflickr.com/65535/49497767032_d6d73a5d6e_o.png",
           "https://live.staticflickr.com/65535/49497047108_ef3761382f_o.png",
           "https://live.staticflickr.com/65535/49497540516_2deb1ea28f_o.png",
           "https://live.staticflickr.com/65535/49497766392_0c06afd6e6_o.png",
           "https://live.staticflickr.com/65535/49497046928_dbbaf1824e_o.png",
           "https://live.staticflickr.com/65535/49497766342_ba0dd47f47_o.png",
           "https://live.staticflickr.com/65535/49497042523_a88c0381de_o.png",
           "https://live.staticflickr.com/65535/49497766277_8a71d9f2ff_o.png",
           "https://live.staticflickr.com/65535/49497047663_902c7799a3_o.png",
           "https://live.staticflickr.com/65535/49497042378_449bd7e71f_o.png",
           "https://live.staticflickr.com/65535/49497766272_db5a7a5a27_o.png",
           "https://live.staticflickr.com/65535/49497765677_e76c5837b2_o.png",
           "https://live.staticflickr.com/65535/49497042763_de29cfb887_o.png",
           "https://live.staticflickr.com/65535/49497764967_c5b545a7f0_o.png",
           "https://live.staticflickr.com/65535/49497539481_8f5e240c1e_o.png",
           "https://live.staticflickr.com/65535/49497762212_9955381009_o.png",
           "https://live.staticflickr.com/65535/49497765297_023c2fee0e_o.png",
           "https://live.staticflickr.com/65535/49497536406_0f47cfc54b_o.png",
           "https://live.staticflickr.com/65535/49497045798_661a499952_o.png",
           "https://live.staticflickr.com/65535/49497764942_1c028e62fd_o.png",
           "https://live.staticflickr.com/65535/49497539036_fe3e698dba_o.png",
           "https://live.staticflickr.com/65535/49497045023_5e5a928240_o.png",
           "https://live.staticflickr.com/65535/49497044898_f9c3b9127e_o.png",
           "https://live.staticflickr.com/65535/49497538071_1f6497d11a_o.png",
           "https://live.staticflickr.com/65535/49497044353_beb08bb78d_o.png",
           "https://live.staticflickr.com/65535/49497763587_ea616cb1c7_o.png",
           "https://live.staticflickr.com/65535/49497043838_076debcb4f_o.png",
           "https://live.staticflickr.com/65535/49497043938_4cacb15ea2_o.png",
           "https://live.staticflickr.com/65535/49497537426_608e2a7a6c_o.png",
           "https://live.staticflickr.com/65535/49497536846_81b5ece666_o.png",
           "https://live.staticflickr.com/65535/49497536801_de0a579345_o.png",
           "https://live.staticflickr.com/65535/49497043128_ca3ec1ca63_o.png",
           "https://live.staticflickr.com/65535/49497043118_65b9f8052a_o.png",
           "https://live.staticflickr.com/65535/49497043133_2a3849df0a_o.png",
           "https://live.staticflickr.com/65535/49497042623_916bcb308f_o.png",
           "https://live.staticflickr.com/65535/49497762797_bbd416d0b3_o.png",
           "https://live.staticflickr.com/65535/49497042483_11afdb3935_o.png",
           "https://live.staticflickr.com/65535/49497042893_6df0c57e35_o.png",
           "https://live.staticflickr.com/65535/49497536086_c71b498282_o.png",
           "https://live.staticflickr.com/65535/49497762037_3f56ddce97_o.png",
           "https://live.staticflickr.com/65535/49497761852_62d6c9c641_o.png",
           "https://live.staticflickr.com/65535/49497761832_e354792b82_o.png",
           "https://live.staticflickr.com/65535/49497761687_25f5a5ebb4_o.png",
           "https://live.staticflickr.com/65535/49497042138_d75998b935_o.png",
           "https://live.staticflickr.com/65535/49497535501_66bfbf7a5c_o.png",
           "https://live.staticflickr.com/65535/49497761512_873c51b9ef_o.png",
           "https://live.staticflickr.com/65535/49497535721_66be37a3c7_o.png",
           "https://live.staticflickr.com/65535/49497535231_1884415bc6_o.png",
           "https://live.staticflickr.com/65535/49497534791_72314e3c4a_o.png",
    };

    /**
     * Length 58, indices 0 through 57, all ending in .png, in one run with no blank-line groups.
     * As in urlSetNineteen, the comma after the last element is a trailing comma and creates no
     * empty or null slot. urlSetTwenty[57] is the final real entry, and urlSetTwenty[58] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] urlSetTwenty = {
            "https://live.staticflickr.com/65535/49496985018_515005b1b7_o.png",
            "https://live.staticflickr.com/65535/49497478141_cc363756fe_o.png",
            "https://live.staticflickr.com/65535/49496979973_e79ccebd63_o.png",
            "https://live.staticflickr.com/65535/49497701022_a1cf285ccb_o.png",
            "https://live.staticflickr.com/65535/49496981038_20452aacd9_o.png",
            "https://live.staticflickr.com/65535/49496981068_00c3bb49e5_o.png",
            "https://live.staticflickr.com/65535/49496979903_e2eaf3a0a9_o.png",
            "https://live.staticflickr.com/65535/49496980033_222d6b6f8e_o.png",
            "https://live.staticflickr.com/65535/49497701932_0d855b0ae6_o.png",
            "https://live.staticflickr.com/65535/49497474991_66cc075565_o.png",
            "https://live.staticflickr.com/65535/49497475516_9d2dc28285_o.png",
            "https://live.staticflickr.com/65535/49496981833_4ace7ba25f_o.png",
            "https://live.staticflickr.com/65535/49497475816_1681c32c43_o.png",
            "https://live.staticflickr.com/65535/49497702357_0d302f5597_o.png",
            "https://live.staticflickr.com/65535/49496982288_0982d6dbf2_o.png",
            "https://live.staticflickr.com/65535/49496982568_2b3ab219df_o.png",
            "https://live.staticflickr.com/65535/49496984398_121a6c367f_o.png",
            "https://live.staticflickr.com/65535/49496983228_9d5d60f415_o.png",
            "https://live.staticflickr.com/65535/49496982443_df3780c41a_o.png",
            "https://live.staticflickr.com/65535/49497480986_2efa3e305a_o.png",
            "https://live.staticflickr.com/65535/49497480451_eae33edf6e_o.png",
            "https://live.staticflickr.com/65535/49497706942_0de7cc90ee_o.png",
            "https://live.staticflickr.com/65535/49496987628_ab9a5e61a6_o.png",
            "https://live.staticflickr.com/65535/49496982083_42eef1cd64_o.png",
            "https://live.staticflickr.com/65535/49497479091_7b6fa74c37_o.png",
            "https://live.staticflickr.com/65535/49496985163_1a2bc594c4_o.png",
            "https://live.staticflickr.com/65535/49496985028_bfcfb78f58_o.png",
            "https://live.staticflickr.com/65535/49496986313_a7a2b4021a_o.png",
            "https://live.staticflickr.com/65535/49497705362_5a978e5435_o.png",
            "https://live.staticflickr.com/65535/49496986738_aa7478dbde_o.png",
            "https://live.staticflickr.com/65535/49496986073_fedabf67bd_o.png",
            "https://live.staticflickr.com/65535/49497479086_2925f04bb0_o.png",
            "https://live.staticflickr.com/65535/49496985878_c3428d16d8_o.png",
            "https://live.staticflickr.com/65535/49497480031_b323529617_o.png",
            "https://live.staticflickr.com/65535/49497480066_eb930c596e_o.png",
            "https://live.staticflickr.com/65535/49496985923_6ab77ea186_o.png",
            "https://live.staticflickr.com/65535/49497704442_9c38c69f19_o.png",
            "https://live.staticflickr.com/65535/49497705927_c5cf76e607_o.png",
            "https://live.staticflickr.com/65535/49496984063_28d6c14969_o.png",
            "https://live.staticflickr.com/65535/49497478016_ddbe72f299_o.png",
            "https://live.staticflickr.com/65535/49496987643_d6a697224e_o.png",
            "https://live.staticflickr.com/65535/49496985323_2a56cd927b_o.png",
            "https://live.staticflickr.com/65535/49497704057_012f3fdbcd_o.png",
            "https://live.staticflickr.com/65535/49497702317_e9f568b366_o.png",
            "https://live.staticflickr.com/65535/49497476056_3cd4b0342d_o.png",
            "https://live.staticflickr.com/65535/49496985808_51ce62c3a9_o.png",
            "https://live.staticflickr.com/65535/49497701427_348b209490_o.png",
            "https://live.staticflickr.com/65535/49497700932_31fa60459f_o.png",
            "https://live.staticflickr.com/65535/49496980928_dbf2291773_o.png",
            "https://live.staticflickr.com/65535/49496981063_115ce8460f_o.png",
            "https://live.staticflickr.com/65535/49497701037_68deaca61b_o.png",
            "https://live.staticflickr.com/65535/49497474581_9d47d7be3d_o.png",
            "https://live.staticflickr.com/65535/49497700412_ab3b121679_o.png",
            "https://live.staticflickr.com/65535/49496980638_8115683821_o.png",
            "https://live.staticflickr.com/65535/49497476211_47f04305ef_o.png",
            "https://live.staticflickr.com/65535/49497475601_e2f2d07635_o.png",
            "https://live.staticflickr.com/65535/49497480276_57a4af7520_o.png",
            "https://live.staticflickr.com/65535/49497702177_4267681cbc_o.png",
    };

    /**
     * Length 15, indices 0 through 14, all .png. The list ends with a trailing comma followed by a
     * blank line. Neither creates an element, so the last entry is at index 14 and no null slot is
     * added at the end. A reader that picks uniformly from this small set sees each address with
     * chance 1 in 15.
     */
    public static String[] urlSetTwentyOne = {
            "https://live.staticflickr.com/65535/49496934518_53c4fb2ea7_o.png",
            "https://live.staticflickr.com/65535/49497656897_700687182b_o.png",
            "https://live.staticflickr.com/65535/49496936063_dd8f573713_o.png",
            "https://live.staticflickr.com/65535/49496935153_150210bb70_o.png",
            "https://live.staticflickr.com/65535/49497655757_73fd5d5880_o.png",
            "https://live.staticflickr.com/65535/49496935278_6f6939d47c_o.png",
            "https://live.staticflickr.com/65535/49497429321_576d06605f_o.png",
            "https://live.staticflickr.com/65535/49497430146_7a4efaff23_o.png",
            "https://live.staticflickr.com/65535/49497428921_77b3d7e7c1_o.png",
            "https://live.staticflickr.com/65535/49497655702_54d95218d0_o.png",
            "https://live.staticflickr.com/65535/49496936458_3a943369a3_o.png",
            "https://live.staticflickr.com/65535/49496935423_6410579edf_o.png",
            "https://live.staticflickr.com/65535/49497655672_e188c44229_o.png",
            "https://live.staticflickr.com/65535/49497430061_9e054d3ba9_o.png",
            "https://live.staticflickr.com/65535/49497655437_1b30530e1e_o.png",

    };
    /**
     * Length 44, indices 0 through 43, all ending in .png and all on one host. The trailing comma
     * and the blank lines that follow, both inside and after the brace, are layout only and change
     * neither the count nor the order. No element is null, so every index in range gives a usable
     * string unless other code has overwritten one through the public field.
     */
    public static String[] urlSetTwentyTwo = {
            "https://live.staticflickr.com/65535/49497195961_c9ef11911d_o.png",
            "https://live.staticflickr.com/65535/49497422802_5dea6ceb39_o.png",
            "https://live.staticflickr.com/65535/49497197271_fd1fc619bd_o.png",
            "https://live.staticflickr.com/65535/49496703193_caec56d0ee_o.png",
            "https://live.staticflickr.com/65535/49497197121_2860695116_o.png",
            "https://live.staticflickr.com/65535/49497196196_ed4e104e42_o.png",
            "https://live.staticflickr.com/65535/49497420277_7e91436448_o.png",
            "https://live.staticflickr.com/65535/49497416332_dea971201e_o.png",
            "https://live.staticflickr.com/65535/49497417037_9224348514_o.png",
            "https://live.staticflickr.com/65535/49497417567_7c0aa30763_o.png",
            "https://live.staticflickr.com/65535/49496696098_f8861755b5_o.png",
            "https://live.staticflickr.com/65535/49497196886_ee6cbf0968_o.png",
            "https://live.staticflickr.com/65535/49497196656_83cc767701_o.png",
            "https://live.staticflickr.com/65535/49497422972_aecff78e83_o.png",
            "https://live.staticflickr.com/65535/49496700963_009c5b2c32_o.png",
            "https://live.staticflickr.com/65535/49496700648_b91a02a703_o.png",
            "https://live.staticflickr.com/65535/49496700528_6bd7fefefc_o.png",
            "https://live.staticflickr.com/65535/49497421327_c66a1aff34_o.png",
            "https://live.staticflickr.com/65535/49496699933_74dc7e0896_o.png",
            "https://live.staticflickr.com/65535/49497420517_2c42620674_o.png",
            "https://live.staticflickr.com/65535/49497193606_637e329d68_o.png",
            "https://live.staticflickr.com/65535/49496702828_d39e3b4470_o.png",
            "https://live.staticflickr.com/65535/49497194516_99634bf7a6_o.png",
            "https://live.staticflickr.com/65535/49496699773_1e119eddda_o.png",
            "https://live.staticflickr.com/65535/49497420732_f35e1448c0_o.png",
            "https://live.staticflickr.com/65535/49497194126_b15aa2e5b6_o.png",
            "https://live.staticflickr.com/65535/49497194006_ff13fefbcb_o.png",
            "https://live.staticflickr.com/65535/49497420412_fa02fa7bd0_o.png",
            "https://live.staticflickr.com/65535/49496699043_bb2fac3fc7_o.png",
            "https://live.staticflickr.com/65535/49497419612_bcb4c1712a_o.png",
            "https://live.staticflickr.com/65535/49497419517_f98fb4dc49_o.png",
            "https://live.staticflickr.com/65535/49496698518_079ca2f638_o.png",
            "https://live.staticflickr.com/65535/49497192531_96d53df3ff_o.png",
            "https://live.staticflickr.com/65535/49497418732_bec114c0b0_o.png",
            "https://live.staticflickr.com/65535/49496695743_7f51ae3dd1_o.png",
            "https://live.staticflickr.com/65535/49496697573_58c73dc5ea_o.png",
            "https://live.staticflickr.com/65535/49497418167_601501509f_o.png",
            "https://live.staticflickr.com/65535/49497417247_83752ff261_o.png",
            "https://live.staticflickr.com/65535/49496695578_d0cfe8db45_o.png",
            "https://live.staticflickr.com/65535/49497416427_492a92d206_o.png",
            "https://live.staticflickr.com/65535/49497190196_467ce7cdbe_o.png",
            "https://live.staticflickr.com/65535/49497190086_e2c82eb116_o.png",
            "https://live.staticflickr.com/65535/49496695598_721268461b_o.png",
            "https://live.staticflickr.com/65535/49497195636_9d642717dc_o.png",

    };


    /**
     * Length 62, indices 0 through 61, all .png, in source runs of 18, 9, 10, 3, 11, 6 and 5
     * entries. A few strings have spaces before their commas; whitespace between tokens is
     * ignored, so those elements are identical to the others and no extra slot appears. The length
     * is equal to urlSetFive's, but nothing in the code links the two arrays.
     */
    public static String[] urlSetTwentyThree = {
            "https://live.staticflickr.com/65535/51374895759_59b9d54bd5_o.png",
            "https://live.staticflickr.com/65535/51374164651_07deab5fbc_o.png",
            "https://live.staticflickr.com/65535/51374896134_43bbb2f17e_o.png",
            "https://live.staticflickr.com/65535/51374165306_81f71b8e9c_o.png",
            "https://live.staticflickr.com/65535/51374165616_0df7c28860_o.png",
            "https://live.staticflickr.com/65535/49754431201_e414013c46_o.png",
            "https://live.staticflickr.com/65535/50899021688_4cca59f08d_o.png",
            "https://live.staticflickr.com/65535/49754431106_38a094466e_o.png",
            "https://live.staticflickr.com/65535/49754768732_5dde7ccc77_o.png",
            "https://live.staticflickr.com/65535/49604045863_c89b072a98_o.png",
            "https://live.staticflickr.com/65535/49604805297_baacce062f_o.png",
            "https://live.staticflickr.com/65535/49604045433_01cba76592_o.png",
            "https://live.staticflickr.com/65535/49604548816_c58956d266_o.png",
            "https://live.staticflickr.com/65535/49298695706_87b9ecae58_o.png",
            "https://live.staticflickr.com/65535/49298695951_774caa2a18_o.png",
            "https://live.staticflickr.com/65535/49298898772_ebe8c3c431_o.png",
            "https://live.staticflickr.com/65535/48744173656_7096515b23_o.png",
            "https://live.staticflickr.com/65535/48652975198_7e20978deb_o.png",

            "https://live.staticflickr.com/65535/48653337711_c45b1e2c67_o.png",
            "https://live.staticflickr.com/65535/48653337186_9621792d95_o.png",
            "https://live.staticflickr.com/65535/48653025133_3b1a333930_o.png",
            "https://live.staticflickr.com/65535/48743841198_eb48e20999_o.png",
            "https://live.staticflickr.com/65535/48744351072_a225287640_o.png",
            "https://live.staticflickr.com/65535/48612029513_dab65e00fc_o.png",
            "https://live.staticflickr.com/65535/48612536152_8bc46bab9c_o.png",
            "https://live.staticflickr.com/65535/48612536677_16cdb31c18_o.png",
            "https://live.staticflickr.com/65535/48612030683_54220c7fb7_o.png",

            "https://live.staticflickr.com/65535/48445111051_d5c4fb16d2_o.png",
            "https://live.staticflickr.com/65535/48447124537_a31a029903_o.png",
            "https://live.staticflickr.com/65535/48447126757_8b438cc78a_o.png",
            "https://live.staticflickr.com/65535/48446961946_9f132217cd_o.png",
            "https://live.staticflickr.com/65535/48446963986_135693bbbc_o.png",
            "https://live.staticflickr.com/65535/48447109606_81bd139120_o.png",
            "https://live.staticflickr.com/65535/48447322992_caa1594893_o.png",
            "https://live.staticflickr.com/65535/48207583751_1a9a007135_o.png",
            "https://live.staticflickr.com/65535/48207584976_fee07c6f17_o.png",
            "https://live.staticflickr.com/65535/48445518361_73390681c2_o.png",

            "https://live.staticflickr.com/65535/48207636032_8c127702ae_o.png",
            "https://live.staticflickr.com/65535/48207639822_6af8fde164_o.png",
            "https://live.staticflickr.com/65535/48207646822_db4f0dd671_o.png",

            "https://live.staticflickr.com/65535/48207581656_4a0f640e22_o.png",
            "https://live.staticflickr.com/65535/48445519741_9d1bab87e5_o.png",
            "https://live.staticflickr.com/65535/48207582786_2d9aedc6b5_o.png",
            "https://live.staticflickr.com/65535/48207635447_5ce42efe0a_o.png"  ,
            "https://live.staticflickr.com/65535/48207590481_0b4a046e38_o.png",
            "https://live.staticflickr.com/65535/48207590991_fc8a16a220_o.png",
            "https://live.staticflickr.com/65535/48207591841_fee2505bb0_o.png",
            "https://live.staticflickr.com/65535/48207593296_381d51d5b2_o.png",
            "https://live.staticflickr.com/65535/48207643987_012ff62762_o.png"   ,
            "https://live.staticflickr.com/65535/48207598051_9cdaa27f14_o.png",
            "https://live.staticflickr.com/65535/48207636377_a0ee19cb90_o.png",

            "https://live.staticflickr.com/65535/48207636782_fc5ef702ee_o.png",
            "https://live.staticflickr.com/65535/48207637062_84854106e0_o.png",
            "https://live.staticflickr.com/65535/48207587726_6c54fd433f_o.png",
            "https://live.staticflickr.com/65535/48207637962_fa10f2b6e6_o.png",
            "https://live.staticflickr.com/65535/48207638297_9b05db81f8_o.png",
            "https://live.staticflickr.com/65535/48207638862_a5a5cd4faf_o.png",

            "https://live.staticflickr.com/65535/48207639277_683db67912_o.png",
            "https://live.staticflickr.com/65535/48207594641_5991b8d1e9_o.png",
            "https://live.staticflickr.com/65535/48207641367_438db56b85_o.png",
            "https://live.staticflickr.com/65535/48207641272_142fbeae1f_o.png",
            "https://live.staticflickr.com/65535/48207644362_86c111f3c4_o.png"

    };

    /**
     * Length 18, indices 0 through 17, mixing .jpg and .png endings and several different hosts,
     * with path layouts that differ from host to host. For example, index 3 ends in .png among
     * .jpg neighbours, and indices 9 through 12 and 14 come from hosts other than the one used for
     * the rest. Code that infers format or host from any single element cannot apply that guess to
     * the whole set. The trailing comma adds no element.
     */
    public static String[] urlSetTwentyFour = {
            "https://live.staticflickr.com/65535/49283906757_711ce6e7e3_o.jpg",
            "https://live.staticflickr.com/65535/49283904867_af7f5d3892_o.jpg",
            "https://live.staticflickr.com/65535/49283905787_2aabbdbfac_o.jpg",
            "https://live.staticflickr.com/65535/49283905722_c7b5b220ab_o.png",
            "https://live.staticflickr.com/65535/49009197781_a116e4ee63_o.jpg",
            "https://live.staticflickr.com/65535/49008652818_485f1ae651_o.jpg",
            "https://live.staticflickr.com/65535/49009395112_d224e0e191_o.jpg",
            "https://live.staticflickr.com/65535/49009184401_1c6f071484_o.jpg",
            "https://live.staticflickr.com/65535/49009184146_55c25561aa_o.jpg",
            "https://66.media.tumblr.com/4806ac625bf0cced9e4dc731f51421f6/tumblr_na4xluGrV21sr3b6jo1_1280.png",
            "https://data.whicdn.com/images/124796375/original.jpg",
            "https://i.pinimg.com/564x/28/15/fb/2815fba30e98b054e95c5f5f90391dba.jpg",
            "https://i.pinimg.com/564x/8b/e9/9c/8be99c233ca2ccdec434a8d5fd89df4f.jpg",
            "https://live.staticflickr.com/65535/49009394257_0cd4e80b36_o.jpg",
            "https://i.pinimg.com/564x/1b/90/5c/1b905c0640eb58ae6bb3fe0bd64d72d2.jpg",
            "https://live.staticflickr.com/65535/49283906127_73256bb6ae_o.jpg",
            "https://live.staticflickr.com/65535/49283700811_15e4d8fc27_o.jpg",
            "https://live.staticflickr.com/65535/49283700706_79d6dca741_o.jpg",
    };
    /**
     * Length 11, indices 0 through 10, all ending in .png and all on one host. The two blank lines
     * split the source into runs of 5 and 6 entries, so the first entry after the gap is at index
     * 5. The trailing comma after the last string creates no extra slot, so the last valid index
     * is 10.
     */
    public static String[] urlSetTwentyFive = {
            "https://live.staticflickr.com/65535/48021368481_98ff1066f2_o.png",
            "https://live.staticflickr.com/65535/48021391113_f159efa35a_o.png",
            "https://live.staticflickr.com/65535/48021368336_0cd292e7ce_o.png",
            "https://live.staticflickr.com/65535/48021470522_624951f3fe_o.png",
            "https://live.staticflickr.com/65535/48021469992_5b84ff77ae_o.png",


            "https://live.staticflickr.com/65535/48021368546_cd6df9a0cd_o.png",
            "https://live.staticflickr.com/65535/48021368011_9df22d5efa_o.png",
            "https://live.staticflickr.com/65535/48021390878_a4f73ba820_o.png",
            "https://live.staticflickr.com/65535/48021391018_21dd4f6426_o.png",
            "https://live.staticflickr.com/65535/48021368351_f9ee42b313_o.png",
            "https://live.staticflickr.com/65535/48021368501_f7a23c36f4_o.png",
    };
    /**
     * Length 17, indices 0 through 16, all served from one older-style subdomain. Every entry ends
     * in .jpg except index 15, the sixteenth string, which ends in .png. A caller that assumes one
     * image format per set meets a different format there, so any format choice should read each
     * string's own ending rather than the set as a whole.
     */
    public static String[] urlSetTwentySix = {
            "https://farm2.staticflickr.com/1923/44816261914_f30d2be1d0_o.jpg",
            "https://farm2.staticflickr.com/1929/44628028125_fcb2d96740_o.jpg",
            "https://farm2.staticflickr.com/1912/31669633698_4398d1b3d1_o.jpg",
            "https://farm2.staticflickr.com/1938/45541670701_3bb772f493_o.jpg",
            "https://farm2.staticflickr.com/1956/45541671591_e724704bb0_o.jpg",
            "https://farm2.staticflickr.com/1953/30600865597_26402799d4_o.jpg",
            "https://farm2.staticflickr.com/1926/30600866967_b0e028d913_o.jpg",
            "https://farm2.staticflickr.com/1941/44627653425_4b1a1aac9d_o.jpg",
            "https://farm2.staticflickr.com/1977/45491351522_88e6871743_o.jpg",
            "https://farm2.staticflickr.com/1929/44627653735_bec2a41563_o.jpg",
            "https://farm2.staticflickr.com/1976/44816264614_8f4d2636f9_o.jpg",
            "https://farm2.staticflickr.com/1950/44627654175_ac87569f3b_o.jpg",
            "https://farm2.staticflickr.com/1941/45491345072_78904d8d6d_o.jpg",
            "https://farm2.staticflickr.com/1909/45491346612_e6aa35f9e5_o.jpg",
            "https://farm2.staticflickr.com/1978/45491349602_624786bc10_o.jpg",
            "https://farm2.staticflickr.com/1960/45491347962_e090b5078e_o.png",
            "https://farm2.staticflickr.com/1940/45491348682_7725673ed8_o.jpg"
    };
    /**
     * Length 4, indices 0 through 3, all ending in .jpg. The comma after the fourth string is a
     * trailing comma and adds nothing. A uniform pick such as jpgUrlSetA[k] with k in the range 0
     * to 3 always gives a non-null string, and k equal to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static String[] jpgUrlSetA = {
            "https://farm2.staticflickr.com/1948/30601274077_cbc1903267_o.jpg",
            "https://farm2.staticflickr.com/1957/30601274647_014f116070_o.jpg",
            "https://farm2.staticflickr.com/1941/30601275317_b119428d50_o.jpg",
            "https://farm2.staticflickr.com/1948/30601275727_b86c335070_o.jpg",
    };
    /**
     * Length 12, indices 0 through 11, all ending in .jpg and all on the same older-style
     * subdomain as jpgUrlSetA. The final entry has no trailing comma, so adding an entry after it
     * also means adding a comma to the current last line, or the file will not compile. No slot is
     * null.
     */
    public static String[] jpgUrlSetB = {
            "https://farm2.staticflickr.com/1963/44816684784_87f78c76ca_o.jpg",
            "https://farm2.staticflickr.com/1927/45491795862_59da504346_o.jpg",
            "https://farm2.staticflickr.com/1973/45491796282_9039ebf3fe_o.jpg",
            "https://farm2.staticflickr.com/1971/45491796662_4c51e2e1b8_o.jpg",
            "https://farm2.staticflickr.com/1937/45491797462_0084eda995_o.jpg",
            "https://farm2.staticflickr.com/1970/45491798592_6dbd488ccb_o.jpg",
            "https://farm2.staticflickr.com/1967/45491798952_d752ba17ff_o.jpg",
            "https://farm2.staticflickr.com/1927/30601235827_5b706cf415_o.jpg",
            "https://farm2.staticflickr.com/1949/45491801382_14464c2333_o.jpg",
            "https://farm2.staticflickr.com/1970/30601236107_4f649ff6b5_o.jpg",
            "https://farm2.staticflickr.com/1905/45491800802_e44ee386c1_o.jpg",
            "https://farm2.staticflickr.com/1919/45491802492_e73f39cdeb_o.jpg"
    };
    /**
     * Length 7, indices 0 through 6. Every entry ends in .jpg except index 2, which ends in .png.
     * The blank line before the closing brace adds nothing. The field name does not describe
     * individual entries, so each string's own ending is the only reliable sign of its format.
     */
    public static String[] mixedUrlSetC = {
            "https://farm2.staticflickr.com/1913/44628142625_f0242a113a_o.jpg",
            "https://farm2.staticflickr.com/1962/44816794824_4b0b7e2e48_o.jpg",
            "https://farm2.staticflickr.com/1950/43724982950_1694c4ab6d_o.png",
            "https://farm2.staticflickr.com/1920/44628150305_e8ca9dba51_o.jpg",
            "https://farm2.staticflickr.com/1940/45491905482_62a7f25691_o.jpg",
            "https://farm2.staticflickr.com/1937/43724980890_a276ea3d7c_o.jpg",
            "https://farm2.staticflickr.com/1957/43725026030_e64e88ed48_o.jpg"

    };
    /**
     * Length 41, indices 0 through 40. Most entries are .jpg addresses on one host, but index 13
     * and the last two come from other hosts, and the final entry at index 40 ends in .png despite
     * the field name. Several strings have spaces before their commas, which the compiler ignores.
     * The names of these arrays therefore say nothing certain about every element's format.
     */
    public static String[] jpgUrlSetD = {
            "https://live.staticflickr.com/65535/49210026572_a6e42f3b88_o.jpg",
            "https://live.staticflickr.com/65535/49209321993_a4950a06dd_o.jpg",
            "https://live.staticflickr.com/65535/49210027272_249e8772a5_o.jpg",
            "https://live.staticflickr.com/65535/49209810926_6a9844c4ab_o.jpg",
            "https://live.staticflickr.com/65535/49209322453_7fb042148c_o.jpg",
            "https://live.staticflickr.com/65535/49209807216_f0963e975e_o.jpg",
            "https://live.staticflickr.com/65535/49209804781_231a636c89_o.jpg",
            "https://live.staticflickr.com/65535/49210034402_0e0c9439e9_o.jpg",
            "https://live.staticflickr.com/65535/49209805386_f2ca045cf9_o.jpg",
            "https://live.staticflickr.com/65535/49209323618_c071ccc146_o.jpg",
            "https://live.staticflickr.com/65535/49209324188_a3abd367b3_o.jpg",
            "https://live.staticflickr.com/65535/49209809271_745c473446_o.jpg",
            "https://live.staticflickr.com/65535/49209809916_91d91eebd3_o.jpg",
            "https://f4.bcbits.com/img/a3667399683_5.jpg",
            "https://live.staticflickr.com/65535/49561013576_fa7e75c9ff_o.jpg",
            "https://live.staticflickr.com/65535/49560516473_b426f9bcc4_o.jpg",
            "https://live.staticflickr.com/65535/49561013826_e69d2c64ea_o.jpg",
            "https://live.staticflickr.com/65535/49560516653_cf6f3640d7_o.jpg",
            "https://live.staticflickr.com/65535/49561014011_f54460cb1e_o.jpg",
            "https://live.staticflickr.com/65535/49560516838_3e68c96016_o.jpg",
            "https://live.staticflickr.com/65535/49560518223_e2e80b54eb_o.jpg",
            "https://live.staticflickr.com/65535/49561014246_fdc4cb416e_o.jpg",
            "https://live.staticflickr.com/65535/49560516973_eddd9bb958_o.jpg" ,
            "https://live.staticflickr.com/65535/49561014896_094e7c96af_o.jpg" ,
            "https://live.staticflickr.com/65535/49561252237_d1dcdbc2d3_o.jpg",
            "https://live.staticflickr.com/65535/49561251992_2a392f3feb_o.jpg",
            "https://live.staticflickr.com/65535/49560517148_7840856dc6_o.jpg" ,
            "https://live.staticflickr.com/65535/49560517263_0d0afd9cbf_o.jpg" ,
            "https://live.staticflickr.com/65535/49561014646_27aaf3ea39_o.jpg",
            "https://live.staticflickr.com/65535/49561252412_9bb497a008_o.jpg",
            "https://live.staticflickr.com/65535/49561252532_87056874a6_o.jpg",
            "https://live.staticflickr.com/65535/49561014996_2a06eb7b9d_o.jpg",
            "https://live.staticflickr.com/65535/49561252702_2464600e0a_o.jpg",
            "https://live.staticflickr.com/65535/49561252822_5a77acfe7a_o.jpg",
            "https://live.staticflickr.com/65535/49560518018_94120a28c5_o.jpg",
            "https://live.staticflickr.com/65535/49561253007_0bd24e85a9_o.jpg" ,
            "https://live.staticflickr.com/65535/49561253082_edd7781a99_o.jpg"  ,
            "https://live.staticflickr.com/65535/49560518388_1529ee0ee8_o.jpg" ,
            "https://live.staticflickr.com/65535/49560518478_6f6d4a85b7_o.jpg" ,
            "https://d3n3fbk6y2bznd.cloudfront.net/app/uploads/2019/04/22124619/80s-neon-tron-sun.jpg",
            "https://mfiles.alphacoders.com/713/713708.png"
    };
    /**
     * Length 23, indices 0 through 22, every entry ending in .gif. The entries come from several
     * hosts with different path shapes, and blank lines group the source into runs of 4, 4, 4, 4,
     * 4 and 3. This array is a separate object from gifUrlSet: the two sets hold different
     * addresses, and a change to one never affects the other. The two blank lines before the
     * closing brace add no element.
     */
    public static String[] gifUrlSetE = {
            "https://live.staticflickr.com/65535/49560571763_cfe5b819b9_o.gif",
            "https://live.staticflickr.com/65535/49561296367_628cb4147e_o.gif",
            "https://live.staticflickr.com/65535/49560575603_623bb29757_o.gif",
            "https://live.staticflickr.com/65535/49561074461_5ecb9d05ca_o.gif",

            "https://live.staticflickr.com/65535/49561310287_ef6d59ec0f_o.gif",
            "https://live.staticflickr.com/65535/49561075576_3e4a5f241b_o.gif",
            "https://live.staticflickr.com/65535/49561313322_afaa62e543_o.gif",
            "https://live.staticflickr.com/65535/49561309112_b378c92109_o.gif",

            "https://live.staticflickr.com/65535/49561296557_b5ed82841b_o.gif",
            "https://live.staticflickr.com/65535/49561061761_a0a4275ef8_o.gif",
            "https://live.staticflickr.com/65535/49561068266_dd1ea6d909_o.gif",
            "https://live.staticflickr.com/65535/49561304677_23c809319b_o.gif",

            "https://live.staticflickr.com/65535/49560567428_7482ea37fc_o.gif",
            "https://media1.giphy.com/media/12hX6pFmVYKgzm/giphy.gif",
            "https://i.gifer.com/7sC8.gif",
            "https://i.pinimg.com/originals/86/2a/c3/862ac336640472e03020d697ac3e0d94.gif",

            "https://66.media.tumblr.com/f3659b13d80cbfe3a137b70611b4305c/tumblr_pcnh0bMlSg1ujqvcvo1_500.gif",
            "https://66.media.tumblr.com/89db35fed72f0ad41ed59621f06e78eb/tumblr_padue7YX0l1wxdq3zo1_500.gif",
            "https://66.media.tumblr.com/51088bb461d4375b6254e8d5991013ab/tumblr_pzfmfloFdG1yo6k6ko1_500.gif",
            "https://66.media.tumblr.com/756494c967dc1f5a5a87d22edbdf1258/tumblr_p753kdHH7O1wxdq3zo1_500.gif",

            "https://i.pinimg.com/originals/66/89/56/668956fd1bbe41707a7f8d93bc65ce29.gif",
            "https://66.media.tumblr.com/7a1c49a0124d232f6ee5c2c10b27d803/tumblr_pmum052S2S1ujqvcvo1_500.gif",
            "https://media2.giphy.com/media/DbK445XtZidc4/giphy.gif"


    };
    /**
     * Length 10, indices 0 through 9, every entry ending in .jpg and all on one host. The trailing
     * comma after the tenth string is allowed by the initializer syntax and adds no element. As
     * the last field declared, this array is also the last one built when the class initializes,
     * but no initializer reads another field, so the declaration order changes no value.
     */
    public static String[] jpgUrlSetF = {
            "https://live.staticflickr.com/65535/49560617748_f2760720c4_o.jpg",
            "https://live.staticflickr.com/65535/49560617783_3f6e9498d9_o.jpg",
            "https://live.staticflickr.com/65535/49561114266_3aededa766_o.jpg",
            "https://live.staticflickr.com/65535/49560617713_d63ae3e4fb_o.jpg",
            "https://live.staticflickr.com/65535/49561114181_57f0d88081_o.jpg",
            "https://live.staticflickr.com/65535/49561114206_f5feb365ce_o.jpg",
            "https://live.staticflickr.com/65535/49560617758_a9ece742f4_o.jpg",
            "https://live.staticflickr.com/65535/49561352607_ff310aeb02_o.jpg",
            "https://live.staticflickr.com/65535/49561352622_2d2185f8bf_o.jpg",
            "https://live.staticflickr.com/65535/49561352642_35ab4b9de1_o.jpg",
    };
}
