/*
 * Holds one video rule's settings on the Java side and mirrors most of them into a native rule
 * object. The constructor creates that object, and its handle is the first argument to every
 * native call. Most setters cache the value in a field and then forward it, or each list element
 * with its index, while getters only read the cached copy. The open-text, text-array, ending,
 * photo, duration and need-list setters only store. The stored text templates supply layout when
 * addMvText, addEndingText, setMvOpenText and setMvAuthorName later push a string, so those
 * templates must be set first.
 */
package com.renvozo.media.editor.rule;

import android.util.Log;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VideoRule {
    /**
     * Each int setting below starts at 0 and keeps that default on the native side until its
     * setter runs, because nothing is sent at construction except the language.
     */
    private int ColorFilter = 0;
    /**
     * Per-index strings: setTopOverlap sends each element with its list position, which lands in
     * the native parameter named nMaterialFilter.
     */
    private ArrayList<String> TopOverlap = null;
    private int OriginalEffectFilter = 0;
    private int OriginalOverlayFilter = 0;
    private ArrayList<String> OriginalOverlap = null;
    private VideoTransition OverlapTransition = null;
    private VideoTransition Transition = null;
    private ArrayList<String> DefaultMusicArray = null;
    private int SecondColorFilter = 0;
    private int MainEffect = 0; //魔法效果
    /**
     * Whole array sent in one native call; the field keeps the caller's reference, so later edits
     * to that array show in the getter but are not resent.
     */
    private int[] OpeningFilter = null;
    private String OpeningMaterial = null;
    private int OpeningMaterialFilter = 0;
    // 封面顶部的name
    private MvText openText = null;
    // theme1 top text array
    private ArrayList<MvText> textArray = null;
    private int RuleType = 0;
    private ArrayList<VideoTransition> TransitionArray = null;

    private VideoEnding Ending = null;
    private String ParticleMaterial = null;
    private ArrayList<VideoOverlay> overlayList = null;

    private int[] filterArray = null;

    private int[] photoArray = null;
    private int[] DurationArray = null;
    private int[] ExpressConfig = null;
    /**
     * Static, so one author-name layout is shared by every VideoRule; setMvAuthorName reads its
     * type, height, point, anchor and color.
     */
    public static MvText AuthorName = new MvText();
    private List<String> needSucaiList = null;

    /**
     * Language codes for nSetLanguage; the constructor always picks LANGUAGE_CH and no shown
     * method sends another.
     */
    public static final int LANGUAGE_CH = 0;
    public static final int LANGUAGE_EN = 1;
    /**
     * Java default of 1; the native side gets a speed only when setPlaySpeed is called.
     */
    private int playSpeed = 1;
    /**
     * Native handle, fixed at construction; 0 means nCreate failed, which is only logged, and the
     * value is still passed to later native calls.
     */
    public final int nativeInstance;
    public String ruleId;


    public VideoRule() {
        nativeInstance = nCreate();
        // Language is sent only when creation succeeded, so a failed instance skips that call.
        if (nativeInstance == 0) {
            Debug.f("rule_dev", "native create videRule instance failed");
        } else {
            nSetLanguage(nativeInstance, LANGUAGE_CH);
        }

    }


    /**
     * Expects a non-null list; each element goes out with its position, e.g. [a, b] gives calls
     * (a, 0) then (b, 1).
     */
    protected void setTopOverlap(ArrayList<String> topOverlap) {
        TopOverlap = topOverlap;
        for (int i = 0; i < topOverlap.size(); i++) {
            nSetTopOverlap(nativeInstance, topOverlap.get(i), i);
        }
    }

    public ArrayList<String> getTopOverlap() {
        return TopOverlap;
    }

    /**
     * Like the other int setters, caches the value for the getter and forwards it once; a second
     * call forwards the new value.
     */
    protected void setOriginalEffectFilter(int originalEffectFilter) {
        OriginalEffectFilter = originalEffectFilter;
        nSetOriginalEffectFilter(nativeInstance, originalEffectFilter);
    }

    public int getOriginalEffectFilter() {
        return OriginalEffectFilter;
    }

    protected void setOriginalOverlayFilter(int originalOverlayFilter) {
        OriginalOverlayFilter = originalOverlayFilter;
        nSetOriginalOverlayFilter(nativeInstance, originalOverlayFilter);
    }

    public int getOriginalOverlayFilter() {
        return OriginalOverlayFilter;
    }

    /**
     * Java-only flag: no native call here reads or sends it.
     */
    public boolean isNeedCloseAudio() {
        return NeedCloseAudio;
    }

    public void setNeedCloseAudio(boolean needCloseAudio) {
        NeedCloseAudio = needCloseAudio;
    }

    public boolean NeedCloseAudio = false;

    /**
     * Same per-index pattern as setTopOverlap, sent through nSetOriginalOverlap.
     */
    protected void setOriginalOverlap(ArrayList<String> originalOverlap) {
        OriginalOverlap = originalOverlap;
        for (int i = 0; i < originalOverlap.size(); i++) {
            nSetOriginalOverlap(nativeInstance, originalOverlap.get(i), i);
        }
    }

    public ArrayList<String> getOriginalOverlap() {
        return OriginalOverlap;
    }

    /**
     * Requires a non-null transition; its fields go out in the order type, filter, factor,
     * material, duration, animation type, mask material, and only the non-EN material strings are
     * sent.
     */
    protected void setOverlapTransition(VideoTransition overlapTransition) {
        OverlapTransition = overlapTransition;
        String strMaterial = overlapTransition.getMaterial();
        String strMaskMaterial = overlapTransition.getMaskMaterial();
        nSetOverlapTransition(nativeInstance, overlapTransition.getTransitionType(), overlapTransition.getFilter(), overlapTransition.getFactor(), strMaterial, overlapTransition.getDuration(), overlapTransition.getAnimationType(), strMaskMaterial);
    }

    public VideoTransition getOverlapTransition() {
        return OverlapTransition;
    }

    /**
     * Sends one transition through nSetTransition, while setTransitionArray sends one
     * nAddTransition call per entry.
     */
    protected void setTransition(VideoTransition transition) {
        Transition = transition;
        String strMaterial = transition.getMaterial();
        String strMaskMaterial = transition.getMaskMaterial();
        nSetTransition(nativeInstance, transition.getTransitionType(), transition.getFilter(), transition.getFactor(), strMaterial, transition.getDuration(), transition.getAnimationType(), strMaskMaterial);
    }

    public VideoTransition getTransition() {
        return Transition;
    }

    protected void setColorFilter(int colorFilter) {
        ColorFilter = colorFilter;
        nSetColorFilter(nativeInstance, colorFilter);
    }

    public int getColorFilter() {
        return ColorFilter;
    }

    /**
     * Each music path goes out with its list position as nPosition.
     */
    protected void setDefaultMusicArray(ArrayList<String> defaultMusicArray) {
        DefaultMusicArray = defaultMusicArray;
        for (int i = 0; i < defaultMusicArray.size(); i++) {
            nSetDefaultMusic(nativeInstance, defaultMusicArray.get(i), i);
        }
    }

    public ArrayList<String> getDefaultMusicArray() {
        return DefaultMusicArray;
    }

    protected void setSecondColorFilter(int secondColorFilter) {
        SecondColorFilter = secondColorFilter;
        nSetSecondColorFilter(nativeInstance, secondColorFilter);
    }

    public int getSecondColorFilter() {
        return SecondColorFilter;
    }

    protected void setMainEffect(int mainEffect) {
        MainEffect = mainEffect;
        nSetMainEffect(nativeInstance, mainEffect);
    }

    public int getMainEffect() {
        return MainEffect;
    }

    /**
     * The array is handed to native as one argument rather than element by element.
     */
    protected void setOpeningFilter(int[] openingFilter) {
        OpeningFilter = openingFilter;
        nSetOpeningFilter(nativeInstance, openingFilter);
    }

    public int[] getOpeningFilter() {
        return OpeningFilter;
    }

    protected void setOpeningMaterial(String openingMaterial) {
        OpeningMaterial = openingMaterial;
        nSetOpeningMaterial(nativeInstance, openingMaterial);
    }

    public String getOpeningMaterial() {
        return OpeningMaterial;
    }

    protected void setOpeningMaterialFilter(int openingMaterialFilter) {
        OpeningMaterialFilter = openingMaterialFilter;
        nSetOpeningMaterialFilter(nativeInstance, openingMaterialFilter);
    }

    public int getOpeningMaterialFilter() {
        return OpeningMaterialFilter;
    }


    /**
     * Stores only the layout template; nothing reaches native until setMvOpenText supplies a
     * string.
     */
    protected void setOpenText(MvText text) {
        openText = text;
    }
    /**
     * Sends the template's type, text, height, point, anchor and color with str as the third
     * argument; no call is made when str is null or setOpenText has not run.
     */
    public void setMvOpenText(String str) {
        if (str != null && openText != null)
            nSetOpenText(nativeInstance, openText.getTextType(), openText.getText(), str,
                    openText.getTextSuggestHeight(), openText.getTextPoint().x,
                    openText.getTextPoint().y, openText.getAnchorPoint().x,
                    openText.getAnchorPoint().y, openText.getTextColor());
    }

    /**
     * Unlike setMvOpenText, the source text argument is null, so only str carries the name;
     * skipped when str or the static AuthorName is null.
     */
    public void setMvAuthorName(String str) {
        if (str != null && AuthorName != null)

            nSetAuthorName(nativeInstance, AuthorName.getTextType(), null, str,
                    AuthorName.getTextSuggestHeight(), AuthorName.getTextPoint().x,
                    AuthorName.getTextPoint().y, AuthorName.getAnchorPoint().x,
                    AuthorName.getAnchorPoint().y, AuthorName.getTextColor());
    }

    public MvText getOpenText() {
        return openText;
    }

    /**
     * Stored only; addMvText later picks a template from this list by position.
     */
    protected void setTextArray(ArrayList<MvText> textArray) {
        this.textArray = textArray;
    }

    public ArrayList<MvText> getTextArray() {
        return textArray;
    }

    /**
     * Public and forwarded at once, unlike most protected setters.
     */
    public void setRuleType(int type) {
        RuleType = type;
        nSetRuleType(nativeInstance, RuleType);

    }

    public int getRuleType() {
        return RuleType;
    }

    /**
     * A null list is ignored and any earlier array stays in place. Each call sends every entry
     * again through nAddTransition, so the number of native calls equals the list size.
     */
    public void setTransitionArray(ArrayList<VideoTransition> TransitionArray) {
        if (TransitionArray == null) return;
        this.TransitionArray = TransitionArray;
        for (VideoTransition transition : this.TransitionArray) {
            if (transition != null) {
                String strMaterial = transition.getMaterial();
                String strMaskMaterial = transition.getMaskMaterial();
                nAddTransition(nativeInstance, transition.getTransitionType(), transition.getFilter(),
                        transition.getFactor(), strMaterial, transition.getDuration(),
                        transition.getAnimationType(), strMaskMaterial);
            } else {
                // A null entry still sends one call with type 1 and zero or null for the rest, so
                // later entries keep their positions.
                nAddTransition(nativeInstance, 1, 0, 0, null, 0, 0, null);
            }
        }
    }


    /**
     * Stored only; addEndingText reads this ending's text array later.
     */
    protected void setEnding(VideoEnding ending) {
        Ending = ending;
    }

    public VideoEnding getEnding() {
        return Ending;
    }

    /**
     * The name is cached before parsing, so it is kept even when parsing fails. Any failure to
     * open or parse the asset is printed and leaves entity null, and then nothing is sent to
     * native.
     */
    protected void setParticleMaterial(String materialName) {
        ParticleMaterial = materialName;
        PEXXmlParser parser = new PEXXmlParser();
        PEXXmlParser.PEXEntity entity = null;
        try {
            entity = parser.parse(MyxjApplication.getApplication().getAssets().open("ParticleEmitter.bundle/" + ParticleMaterial));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) return;
        // The buffer is sized from the entity's float attribute count and filled by
        // GetFloatBufAndFileName, whose returned name is sent with it.
        float[] buf = new float[entity.GetFloatAttriCount()];
        String name = entity.GetFloatBufAndFileName(buf);
        nSetParticleMaterial(nativeInstance, buf, name);
    }

    /**
     * The list is cached even when null, then the method returns. Null entries are skipped but
     * still advance i, so each overlay keeps its list position as the native index, e.g. [A, null,
     * B] sends A at 0 and B at 2.
     */
    protected void setOverlayList(ArrayList<VideoOverlay> overlayList) {
        this.overlayList = overlayList;
        if (overlayList == null) return;
        for (int i = 0; i < overlayList.size(); i++) {
            VideoOverlay overlay = overlayList.get(i);
            if (overlay == null) continue;
            String material = overlay.getMaterial();
            String maskMaterial = overlay.getMaskMaterial();
            nAddOverlay(nativeInstance, material, maskMaterial, overlay.getMaterialFilter(), i);
        }
    }



    /**
     * Forwarded as one array, like setOpeningFilter.
     */
    protected void setFilterArray(int[] filterArray) {
        this.filterArray = filterArray;
        nSetFilterArray(nativeInstance, filterArray);
    }

    /**
     * Java-only; neither the photo nor the duration array is sent to native here.
     */
    public void setPhotoArray(int[] photoArray) {
        this.photoArray = photoArray;
    }

    public int[] getPhotoArray() {
        return photoArray;
    }


    public int[] getDurationArray() {
        return DurationArray;
    }

    public void setDurationArray(int[] durationArray) {
        DurationArray = durationArray;
    }

    /**
     * Stored only, for callers of getNeedSucaiList.
     */
    protected void setNeedSucaiList(ArrayList<String> needSucaiList) {
        this.needSucaiList = needSucaiList;
    }

    public List<String> getNeedSucaiList() {
        return needSucaiList;
    }

    public void setPlaySpeed(int playSpeed) {
        this.playSpeed = playSpeed;
        nSetPlaySpeed(nativeInstance, playSpeed);
    }

    public int getPlaySpeed() {
        return playSpeed;
    }

    /**
     * The cached array is what goes out; the native parameter named imageArray receives the rule
     * handle.
     */
    public void setExpressConfig(int[] expressConfig) {
        ExpressConfig = expressConfig;
        nSetExpressList(nativeInstance, ExpressConfig);
    }

    /**
     * Not cached: there is no field or getter for the path.
     */
    public void setExpressTempPath(String path) {
        nSetExpressTempPath(nativeInstance, path);
    }


    public int[] getExpressConfig() {
        return ExpressConfig;
    }


    /**
     * Passes the handle to nFinalizer; nativeInstance is final and keeps its value, so the Java
     * getters still return their cached values afterwards.
     */
    public void Relese() {
        nFinalizer(nativeInstance);
    }

    /**
     * Calendar months start at 0, hence the +1: March is 2 and is sent as 3. Hour, minute and
     * second use the default time zone, and the hour is also logged at error level.
     */
    public void SetDataAndTime() {
        Calendar c = Calendar.getInstance();
        SetDataAndTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        Log.e("rule_time", "hour = " + c.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Values go straight to native without range checks.
     */
    public void SetDataAndTime(int year, int month, int day, int hour, int minute, int second) {
        nSetDataAndTime(nativeInstance, year, month, day, hour, minute, second);

    }


    /**
     * Pass-through with no cached copy, like setSaveLevel and SetWaterMarkPaths.
     */
    public void SetMeiYanLevel(int level) {
        nSetMeiYanLevel(nativeInstance, level);
    }

    public void setSaveLevel(int levelIndex) {
        nSetSaveLevel(nativeInstance, levelIndex);
    }

    public void SetWaterMarkPaths(String[] markPaths, int viewID) {
        nSetMarkPaths(nativeInstance, markPaths, viewID);
    }

    /**
     * Uses the template at position for layout, sends str as the target text and position as the
     * shot index. No call when textArray is unset or position is outside 0 to size-1, e.g. size 3
     * accepts 0, 1 and 2.
     */
    public void addMvText(String str, int position) {
        if (textArray == null || position >= textArray.size()) return;
        if (position < 0) return;
        if (position >= textArray.size()) return;
        nAddNormalText(nativeInstance, position, textArray.get(position).getTextType(), textArray.get(position).getText(), str,
                textArray.get(position).getTextSuggestHeight(), textArray.get(position).getTextPoint().x, textArray.get(position).getTextPoint().y, textArray.get(position).getAnchorPoint().x, textArray.get(position).getAnchorPoint().y, textArray.get(position).getTextColor());
    }

    /**
     * Same as addMvText but the template comes from the ending's text array; without an ending no
     * call is made.
     */
    public void addEndingText(String str, int position) {
        if (Ending == null) return;
        ArrayList<MvText> endingText = Ending.getTextArray();
        if (position < 0) return;
        if (position >= endingText.size()) return;
        MvText text = endingText.get(position);
        nAddEndingText(nativeInstance, position, text.getTextType(), text.getText(), str, text.getTextSuggestHeight(), text.getTextPoint().x, text.getTextPoint().y, text.getAnchorPoint().x, text.getAnchorPoint().y, text.getTextColor());
    }

    /**
     * The key times go straight to native for that shot; nothing is cached.
     */
    public void addKeyTime(int position, float[] time) {
        nAddKeyTime(nativeInstance, position, time);
    }

    /**
     * Arguments map by order, not name: matrixSize fills nPlayTimeList, matrix fills keyTimes and
     * mask fills flatMatrix.
     */
    public void addPhotoMatrix(int position, int matrixSize, float[] matrix, float[] mask) {
        nAddMatrix(nativeInstance, position, matrixSize, matrix, mask);
    }
    /**
     *  Native methods
     */

    private native static int nCreate();

    /**
     * Frees the native rule; reached only through Relese.
     */
    private native static void nFinalizer(int instance);

    private native static void nSetRuleType(int instance, int ruleType);

    /**
     * Called once per entry of setTransitionArray, with the same argument order as nSetTransition.
     */
    private native static void nAddTransition(int instance, int transitionType, int filter, float factor,
                                              String strMaterial, float duration, int animationType, String strMaskMaterial);

    private native static void nSetTransition(int instance, int transitionType, int filter, float factor,
                                              String strMaterial, float duration, int animationType, String strMaskMaterial);

    private native static void nAddOverlay(int instance, String strMaterial, String strMaskMaterial, int nMaterialFilter, int position);

    private native static void nSetOverlapTransition(int instance, int transitionType, int filter, float factor,
                                                     String strMaterial, float duration, int animationType, String strMaskMaterial);

    private native static void nAddSubTitle(int videoRuleInstance, int segmentIndex, int nInstance);

    private native static void nSetPlaySpeed(int instance, int playSpeed);

    private native static void nSetTopOverlap(int instance, String strCurderbanlu, int nMaterialFilter);

    private native static void nSetOriginalEffectFilter(int instance, int originalEffectFilter);

    private native static void nSetOriginalOverlayFilter(int instance, int originalOverlayFilter);

    private native static void nSetOriginalOverlap(int instance, String strDiebanlu, int nMaterialFilter);

    private native static void nSetColorFilter(int instance, int colorFilter);

    private native static void nSetDefaultMusic(int instance, String strDefaultMusic, int nPosition);

    private native static void nSetSecondColorFilter(int instance, int secondColorFilter);

    private native static void nSetMainEffect(int instance, int mainEffect);

    private native static void nSetOpeningFilter(int instance, int[] openingFilter);

    private native static void nSetOpeningMaterial(int instance, String openingMaterial);

    private native static void nSetOpeningMaterialFilter(int instance, int openingMaterialFilter);

    private native static void nSetOpenText(int nVideoRuleInstance, int nTextType, String jTargetText, String strOpenTextBmpPath, int nSuggestHeight, float fStartX, float fStartY, float fAnchorX, float fAnchorY, int nTextColor);

    private native static void nAddNormalText(int nVideoRuleInstance, int nShotIndex, int nTextType, String jSource, String jTargetText, int nSuggestHeight, float fStartX, float fStartY, float fAnchorX, float fAnchorY, int nTextColor);

    private native static void nAddMatrix(int nVideoRuleInstance, int nShotIndex, int nPlayTimeList, float[] keyTimes, float[] flatMatrix);

    private native static void nAddKeyTime(int nVideoRuleInstance, int nShotIndex, float[] keyTimes);

    private native static void nSetFilterArray(int nVideoRuleInstance, int[] filterArray);

    private native static void nAddEndingText(int nVideoRuleInstance, int nShotIndex, int nTextType, String jSourceText, String strEndingText, int nSuggestHeight, float fStartX, float fStartY, float fAnchorX, float fAnchorY, int nTextColor);

    private native static void nSetEndingDuration(int nVideoRuleInstance, int nDuration);

    private native static void nSetEndingFilters(int nVideoRuleInstance, int[] filters);

    private native static void nSetEndingMovie(int nVideoRuleInstance, String strVideoFilters);

    private native static void nSetEndingAvatar(int nVideoRuleInstance, String strBorderPath, float[] avatarPos, float[] avatarSize, float[] avatarMatrixM, float[] avatarMaskM);

    private native static void nSetEndingMaterial(int nVideoRuleInstance, String strMaterial);

    private native static void nSetEndingMaskMaterial(int nVideoRuleInstance, String strMaterial);

    private native static void nSetEndingMaterialFilter(int nVideoRuleInstance, int nMaterialFilter);

    private native static void nSetParticleMaterial(int nVideoRuleInstance, float[] buffer, String strPaticle);

    private native static void nSetMeiYanLevel(int nVideoRuleInstance, int level);

    private native static void nSetExpressList(int imageArray, int[] arrays);

    private native static void nSetExpressTempPath(int videoRuleInstance, String path);

    private native static void nSetDataAndTime(int instance, int year, int month, int day, int hour, int min, int second);

    private native static void nSetSaveLevel(int instance, int levelIndex);

    private native static void nSetAuthorName(int videoRuleInstance, int nTextType, String jSource, String jStrAuthorName, int nSuggestHeight, float fStartX, float fStartY, float fAnchorX, float fAnchorY, int nTextColor);

    /**
     * Called only from the constructor, with LANGUAGE_CH.
     */
    private native static void nSetLanguage(int videoRuleInstance, int language);

    private native static void nSetMvWaterMark(int videoRuleInstance, boolean b, int nTitleTextAlign, String image, String video, int imageAlign, float matrix0, float matrix1, float matrix2, float matrix3, int videoRotate);

    private native static void nSetMarkPaths(int videoRuleInstance, String[] markPaths, int viewID);
}
