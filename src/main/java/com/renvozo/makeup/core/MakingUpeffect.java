/*
 * Holds the Java-side mirror of one native makeup effect, whose int handle is created in the
 * constructor and released in finalize. Each setter forwards its value to the native object first
 * and then caches it in a field, so the getters answer from Java state without calling native
 * code. setFacePart registers the native handle of every part with the effect. setFacePartAlpha
 * then copies the cached per-category min and max alpha bounds into those parts, so the bound
 * setters and setFacePart must run before it for their values to reach the parts.
 */
package com.renvozo.makeup.core;

import java.util.ArrayList;

public class MakingUpeffect {
    private static final String TAG = "MakingUpeffect";
    private String Name;
    /**
     * Table of 25 type codes read only by setWeight, which stores a code's index here rather than
     * the code itself. For example, code 15 sits at index 3 and code 3 at index 8.
     */
    private int[] MK_Order = new int[] { 4, 5, 7, 15, 16, 18, 19, 21, 3, 20, 32, 33, 34, 35, 36, 37, 6, 9, 13, 14, 29,
            31, 38, 39, 40 };
    /**
     * Holds an index into MK_Order, not a type code, and stays 0 until setWeight finds a match.
     */
    private int Weight;
    /**
     * Stays null until setEyeBowPoints runs, and getEyeBowPoints returns that same array
     * reference, not a copy.
     */
    private int[] EyeBowPoints = null;

    /**
     * Public and starts empty; setFacePart replaces the whole list, and setFacePartAlpha walks
     * whatever list is here when it is called.
     */
    public ArrayList<FacePart> facePart = new ArrayList<FacePart>();// 美妆部件
    /**
     * Both current alphas start at -1 and exist only on the Java side: their setters make no
     * native call.
     */
    private int mCurrentBeautyAlpha = -1;
    private int mCurrentMuAlpha = -1;

    /**
     * Each category has a min and a max bound that setFacePartAlpha copies into matching parts;
     * most default to the range 0 to 100.
     */
    private int MinDefauleAlpha = 0;
    private int MinEyeBowAlpha = 0;
    private int MinEyeAlpha = 0;
    private int MinMouthAlpha = 0;
    /**
     * Has no initializer, so it starts at 0, like MinGlobalLutAlpha.
     */
    private int MinBlusherAlpha;
    private int MinBeautiAlpha = 0;
    private int MinEyeHoleAlpha = 0;
    private int MinGlobalLutAlpha;
    private int MaxDefauleAlpha = 100;
    private int MaxEyeBowAlpha = 100;
    private int MaxEyeAlpha = 100;
    private int MaxMouthAlpha = 100;
    /**
     * Also has no initializer, so until setMaxBlusherAlpha is called, setFacePartAlpha gives type
     * 4 parts the range 0 to 0. MaxGlobalLutAlpha likewise starts at 0.
     */
    private int MaxBlusherAlpha;
    private int MaxBeautiAlpha = 100;
    private int MaxEyeHoleAlpha = 100;
    private int MaxGlobalLutAlpha;

    private String FrontLut;
    private String GlobalLut;

    /**
     * These flags default to false, and each setter updates the native side before the cached
     * copy.
     */
    private boolean HaveEyeBowPoint = false;
    private boolean HaveGlobalLut = false;
    private boolean HaveFrontLut = false;
    private int ID = 0;

    /**
     * Handle returned by nativeCreate and passed as the first argument of every native call; it is
     * final, so one Java object stays bound to one native instance.
     */
    protected final int nativeInstance;

    public MakingUpeffect() {
        nativeInstance = nativeCreate();
    }

    /**
     * Takes the handle and is called only from finalize, once the Java object is being collected.
     */
    private static native void finalizer(int instance);

    private static native int nativeCreate();

    private static native void nsetminbeautialpha(int instance, int a);

    private static native void nsetminglobalLutalpha(int instance, int a);

    private static native void nsetmaxbeautialpha(int instance, int a);

    private static native void nsetmaxglobalLutalpha(int instance, int a);

    private static native void nseteyebowpoint(int instance, int[] a);

    private static native void nishaveyebowpoint(int instance, boolean a);

    private static native void nishaveGlobalLuts(int instance, boolean a);

    private static native void nishaveFrontLuts(int instance, boolean a);

    private static native void nsetglobalut(int instance, String a);

    private static native void nsetfrontlut(int instance, String a);

    private static native void nsetmindefaulalpha(int instance, int a);

    private static native void nsetmineyebowalpha(int instance, int a);

    private static native void nsetmineyealpha(int instance, int a);

    private static native void nsetminmouthalpha(int instance, int a);

    private static native void nsetminblusheralpha(int instance, int a);

    private static native void nsetmineyeholealpha(int instance, int a);

    private static native void nsetmaxdefaulalpha(int instance, int a);

    private static native void nsetmaxeyebowalpha(int instance, int a);

    private static native void nsetmaxeyealpha(int instance, int a);

    private static native void nsetmaxmouthalpha(int instance, int a);

    private static native void nsetmaxblusheralpha(int instance, int a);

    private static native void nsetmaxeyeholealpha(int instance, int a);

    private static native void nsetweight(int instance, int a);

    private static native void nsetname(int instance, String a);

    private static native void nsetfacepartalpha(int instance);

    private static native void nsetid(int instance, int a);
    
    /**
     * Adds one face part to the effect by that part's own native handle, which setFacePart reads
     * from FacePart.nativeInstance.
     */
    private static native void nativeAddFacePart(int instance, int nativeItemInstance);
    
    @Override
    protected void finalize() throws Throwable {
        try {
            finalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    public int getCurrentBeautyAlpha() {
        return mCurrentBeautyAlpha;
    }

    public int getCurrentMuAlpha() {
        return mCurrentMuAlpha;
    }

    public int[] getEyeBowPoints() {
        return EyeBowPoints;
    }

    public ArrayList<FacePart> getFacePart() {
        return facePart;
    }

    public String getFrontlLut() {
        return FrontLut;
    }

    public String getGlobalLut() {
        return GlobalLut;
    }

    public int getID() {
        return ID;
    }

    public int getMaxBeautiAlpha() {
        return MaxBeautiAlpha;
    }

    public int getMaxBlusherAlpha() {
        return MaxBlusherAlpha;
    }

    public int getMaxDefauleAlpha() {
        return MaxDefauleAlpha;
    }

    public int getMaxEyeAlpha() {
        return MaxEyeAlpha;
    }

    public int getMaxEyeBowAlpha() {
        return MaxEyeBowAlpha;
    }

    public int getMaxEyeHoleAlpha() {
        return MaxEyeHoleAlpha;
    }

    public int getMaxGlobalLutAlpha() {
        return MaxGlobalLutAlpha;
    }

    public int getMaxMouthAlpha() {
        return MaxMouthAlpha;
    }

    public int getMinBeautiAlpha() {
        return MinBeautiAlpha;
    }

    public int getMinBlusherAlpha() {
        return MinBlusherAlpha;
    }

    public int getMinDefauleAlpha() {
        return MinDefauleAlpha;
    }

    public int getMinEyeAlpha() {
        return MinEyeAlpha;
    }

    public int getMinEyeBowAlpha() {
        return MinEyeBowAlpha;
    }

    public int getMinEyeHoleAlpha() {
        return MinEyeHoleAlpha;
    }

    public int getMinGlobalLutAlpha() {
        return MinGlobalLutAlpha;
    }

    public int getMinMouthAlpha() {
        return MinMouthAlpha;
    }

    public String getName() {
        return Name;
    }

    public int getWeight() {
        return Weight;
    }

    public boolean isHavFrontLut() {
        return HaveFrontLut;
    }

    public boolean isHaveEyeBowPoint() {
        return HaveEyeBowPoint;
    }

    public boolean isHaveGlobalLut() {
        return HaveGlobalLut;
    }

    public void setCurrentBeautyAlpha(int CurrentBeautyAlpha) {
        this.mCurrentBeautyAlpha = CurrentBeautyAlpha;
    }

    public void setCurrentMuAlpha(int MuAlpha) {
        this.mCurrentMuAlpha = MuAlpha;
    }

    /**
     * The native call comes first, so if it throws, the cached array keeps its old value.
     */
    public void setEyeBowPoints(int[] EyeBowPoints) {
        nseteyebowpoint(nativeInstance, EyeBowPoints);
        this.EyeBowPoints = EyeBowPoints;
    }

    /**
     * A null list is ignored and the previous list stays. Parts are registered in list order. This
     * method makes only add calls and no clearing call, so calling it again sends the new parts on
     * top of the earlier native registrations.
     */
    public void setFacePart(ArrayList<FacePart> facePart) {
        if(facePart != null) {
        for (FacePart fp : facePart) {
            nativeAddFacePart(nativeInstance, fp.nativeInstance);
        }
        this.facePart = facePart;
        }
    }

    /**
     * Bounds are read from the cached fields at call time, so later changes to a bound need
     * another call here. Codes 0, 1, 2, 6, 7 and 9 leave a part's bounds untouched. Codes 5 and 12
     * both use the mouth bounds. Code 3 and any code not listed, such as -1 or 13, get the default
     * bounds. For example, after setMinMouthAlpha(20) and setMaxMouthAlpha(80), a part of type 12
     * gets the range 20 to 80.
     */
    public void setFacePartAlpha() {

        for (int i = 0; i < facePart.size(); i++) {
            switch (facePart.get(i).getMUType()) {
            case 0:
            case 1:
            case 2:
                break;
            // Uses the same default bounds as the fallback branch.
            case 3:
                facePart.get(i).setMinAlpha(getMinDefauleAlpha());
                facePart.get(i).setMaxAlpah(getMaxDefauleAlpha());
                break;
            case 4:
                facePart.get(i).setMinAlpha(getMinBlusherAlpha());
                facePart.get(i).setMaxAlpah(getMaxBlusherAlpha());
                break;
            case 5:
                facePart.get(i).setMinAlpha(getMinMouthAlpha());
                facePart.get(i).setMaxAlpah(getMaxMouthAlpha());
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                facePart.get(i).setMinAlpha(getMinEyeAlpha());
                facePart.get(i).setMaxAlpah(getMaxEyeAlpha());
                break;
            case 9:
                break;
            case 10:// 眉毛 画眉
                facePart.get(i).setMinAlpha(getMinEyeBowAlpha());
                facePart.get(i).setMaxAlpah(getMaxEyeBowAlpha());
                break;
            case 11:
                facePart.get(i).setMinAlpha(getMinEyeHoleAlpha());
                facePart.get(i).setMaxAlpah(getMaxEyeHoleAlpha());
                break;
            case 12:
                facePart.get(i).setMinAlpha(getMinMouthAlpha());
                facePart.get(i).setMaxAlpah(getMaxMouthAlpha());
                break;
            default:
                facePart.get(i).setMinAlpha(getMinDefauleAlpha());
                facePart.get(i).setMaxAlpah(getMaxDefauleAlpha());
                break;
            }
        }

        // Called once, after every part in the list has had its bounds set, so the native side is
        // notified of the update only after the whole loop.
        nsetfacepartalpha(nativeInstance);
    }

    /**
     * This and the other bound and flag setters share one order: native call first, then cache. If
     * the native call throws, the field keeps its previous value.
     */
    public void setFrontLut(String frontLut) {
        nsetfrontlut(nativeInstance, frontLut);
        this.FrontLut = frontLut;
    }

    public void setGlobalLut(String globalLut) {
        nsetglobalut(nativeInstance, globalLut);
        this.GlobalLut = globalLut;
    }

    public void setHaveEyeBowPoint(boolean HaveEyeBowPoint) {
        nishaveyebowpoint(nativeInstance, HaveEyeBowPoint);
        this.HaveEyeBowPoint = HaveEyeBowPoint;
    }

    public void setHaveFrontLut(boolean HaveFrontLut) {
        nishaveFrontLuts(nativeInstance, HaveFrontLut);
        this.HaveFrontLut = HaveFrontLut;
    }

    /**
     * The parameter name differs, but it sets the global LUT flag.
     */
    public void setHaveGlobalLut(boolean HaveUserLut) {
        nishaveGlobalLuts(nativeInstance, HaveUserLut);
        this.HaveGlobalLut = HaveUserLut;
    }

    public void setID(int ID) {
        nsetid(nativeInstance, ID);
        this.ID = ID;
    }

    /**
     * The beauty bounds reach the native object and the cache, but setFacePartAlpha does not use
     * them; the global LUT bounds are treated the same way.
     */
    public void setMaxBeautiAlpha(int beauti_AlphaMax) {
        nsetmaxbeautialpha(nativeInstance, beauti_AlphaMax);
        this.MaxBeautiAlpha = beauti_AlphaMax;
    }

    public void setMaxBlusherAlpha(int blusher_AlphaMax) {
        nsetmaxblusheralpha(nativeInstance, blusher_AlphaMax);
        this.MaxBlusherAlpha = blusher_AlphaMax;
    }

    public void setMaxDefauleAlpha(int defaule_AlphaMax) {
        nsetmaxdefaulalpha(nativeInstance, defaule_AlphaMax);
        this.MaxDefauleAlpha = defaule_AlphaMax;
    }

    public void setMaxEyeAlpha(int eye_AlphaMax) {
        nsetmaxeyealpha(nativeInstance, eye_AlphaMax);
        this.MaxEyeAlpha = eye_AlphaMax;
    }

    public void setMaxEyeBowAlpha(int eyebow_AlphaMax) {
        nsetmaxeyebowalpha(nativeInstance, eyebow_AlphaMax);
        this.MaxEyeBowAlpha = eyebow_AlphaMax;
    }

    public void setMaxEyeHoleAlpha(int eyehole_AlphaMax) {
        nsetmaxeyeholealpha(nativeInstance, eyehole_AlphaMax);
        this.MaxEyeHoleAlpha = eyehole_AlphaMax;
    }

    public void setMaxGlobalLutAlpha(int CurrentLutMax) {
        nsetmaxglobalLutalpha(nativeInstance, CurrentLutMax);
        this.MaxGlobalLutAlpha = CurrentLutMax;
    }

    public void setMaxMouthAlpha(int mouth_AlphaMax) {
        nsetmaxmouthalpha(nativeInstance, mouth_AlphaMax);
        this.MaxMouthAlpha = mouth_AlphaMax;
    }

    public void setMinBeautiAlpha(int beauti_AlphaMin) {
        nsetminbeautialpha(nativeInstance, beauti_AlphaMin);
        this.MinBeautiAlpha = beauti_AlphaMin;
    }

    public void setMinBlusherAlpha(int blusher_AlphaMin) {
        nsetminblusheralpha(nativeInstance, blusher_AlphaMin);
        this.MinBlusherAlpha = blusher_AlphaMin;
    }

    public void setMinDefauleAlpha(int defaule_AlphaMin) {
        nsetmindefaulalpha(nativeInstance, defaule_AlphaMin);
        this.MinDefauleAlpha = defaule_AlphaMin;
    }

    public void setMinEyeAlpha(int eye_AlphaMin) {
        nsetmineyealpha(nativeInstance, eye_AlphaMin);
        this.MinEyeAlpha = eye_AlphaMin;
    }

    public void setMinEyeBowAlpha(int eyebow_AlphaMin) {
        nsetmineyebowalpha(nativeInstance, eyebow_AlphaMin);
        this.MinEyeBowAlpha = eyebow_AlphaMin;
    }

    public void setMinEyeHoleAlpha(int eyehole_AlphaMin) {
        nsetmineyeholealpha(nativeInstance, eyehole_AlphaMin);
        this.MinEyeHoleAlpha = eyehole_AlphaMin;
    }

    public void setMinGlobalLutAlpha(int MinGlobalLutAlpha) {
        nsetminglobalLutalpha(nativeInstance, MinGlobalLutAlpha);
        this.MinGlobalLutAlpha = MinGlobalLutAlpha;
    }

    public void setMinMouthAlpha(int mouth_AlphaMin) {
        nsetminmouthalpha(nativeInstance, mouth_AlphaMin);
        this.MinMouthAlpha = mouth_AlphaMin;
    }

    public void setName(String name) {
        nsetname(nativeInstance, name);
        this.Name = name;
    }

    /**
     * Searches MK_Order from the start. If the given code is not in the table, neither the field
     * nor the native side changes, so the previous weight stays.
     */
    public void setWeight(int Weight) {
        // the stored weight is the position of the given type in MK_Order
        for (int i = 0; i < MK_Order.length; i++) {
            if (MK_Order[i] == Weight) {
                this.Weight = i;
                // Sends the index, not the code: setWeight(15) sends 3.
                nsetweight(nativeInstance, i);
                // Codes in MK_Order are distinct, so the first match is the only one.
                break;
            }
        }
    }

}
