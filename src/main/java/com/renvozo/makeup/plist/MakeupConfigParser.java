/*
 * Turns a plist-style XML makeup configuration into MakingUpeffect objects carrying LUT paths,
 * alpha ranges and FacePart settings. parseEffects parses the stream. If that fails, it parses the
 * text MakeupJNIConfig returns for the real path instead. It then walks the root element: a root
 * dict becomes one effect, and each dict in a root array becomes one. parseDict and parseArray
 * recurse over the DOM into PlistDict entries, which buildEffect and buildFacePart map onto
 * setters via getStringValues and getIntValues. All state is static; effects and lutDirectory are
 * reset by each parseEffects call and read by the helpers it drives.
 */
package com.renvozo.makeup.plist;

import com.renvozo.makeup.core.Debug;
import com.renvozo.makeup.core.FacePart;
import com.renvozo.makeup.core.MakeupJNIConfig;
import com.renvozo.makeup.core.MakingUpeffect;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MakeupConfigParser {
    /**
     * Created by the first parseEffects call and reused by every later call; the document is
     * replaced each time a parse succeeds.
     */
    private static Document document = null;
    private static DocumentBuilder documentBuilder = null;

    /**
     * 记录化妆配置
     */
    private static ArrayList<MakingUpeffect> effects = null;

    /**
     * LUT图片路径
     */
    private static String lutDirectory = null;

    /**
     * Converts one dict element into a PlistDict by feeding its children in order: a key element
     * opens a pending entry and the element after it supplies the value. Nested array and dict
     * values recurse, so the result is a tree of PlistDict lists.
     */
    private static final PlistDict parseDict(Node dictNode) {
        PlistDict ret = null;
        NodeList childNodes = dictNode.getChildNodes();
        int length = childNodes.getLength();
        // A dict element with no child nodes yields null, which callers skip; whitespace text
        // nodes count toward length, so a dict holding only spaces gives an empty PlistDict
        // instead.
        if (length == 0 || length <= 0)
            return ret;
        ret = new PlistDict();
        for (int i = 0; i < length; i++) {
            Node item = childNodes.item(i);
            // Text and comment nodes between elements, such as indentation, are skipped.
            if (item.getNodeType() != Node.ELEMENT_NODE)
                continue;

            final String nodeName = item.getNodeName();
            final String value = item.getTextContent();
            if (nodeName.equals("array")) {
                // parseArray gets this dict as parent. An array of scalars is written to the
                // pending entry and committed there, which clears the pending entry so this call
                // then does nothing. An array of dicts comes back as a list and becomes the
                // entry's value.
                ret.setDictValue(parseArray(item, ret, true));
            } else if (nodeName.equals("key")) {
                ret.beginKey(value);
            } else if (nodeName.equals("dict")) {
                // A single nested dict is wrapped in a one-element list so it is stored the same
                // way as an array of dicts, letting parseFaceParts read either form.
                final PlistDict dict = parseDict(item);
                if (dict != null) {
                    List<PlistDict> values = new ArrayList<PlistDict>();
                    values.add(dict);
                    ret.setDictValue(values);
                }
            } else {
                // Any other element (string, integer, real and so on) contributes its text content
                // as the value, for example "{1, 2}" for a range written as one string.
                ret.setStringValue(value);
            }
        }
        return ret;
    }

    /**
     * Maps each entry of a top-level dict onto a new MakingUpeffect; unknown keys are ignored and
     * a dict without entries still produces an effect. Numeric values go through getIntValues, so
     * a non-empty token that fails to parse is set as 0 rather than skipped.
     */
    private static final MakingUpeffect buildEffect(PlistDict dict) {
        List<PlistEntry> entries = dict.getEntries();
        MakingUpeffect effect = null;
        if (entries != null) {
            effect = new MakingUpeffect();
            for (PlistEntry entry : entries) {

                // Only the first number is used, and it sets both the ID and the weight.
                if (entry.key.equals("ID")) {
                    int[] ids = getIntValues(entry);
                    if (ids != null && ids.length > 0) {
                        effect.setID(ids[0]);
                        effect.setWeight(ids[0]);
                    }
                } else if (entry.key.equals("Name")) {
                    String[] names = getStringValues(entry);
                    if (names != null && names.length > 0) {
                        effect.setName(names[0]);
                    }
                } else if (entry.key.equals("GlobalLut")) {
                    String[] names = getStringValues(entry);
                    if (names != null && names.length > 0) {
                        // A LUT name is prefixed with lutDirectory only when that directory
                        // exists; with resPath "/res" and name "a.png" the path becomes
                        // "/res/a.png", otherwise the bare name is kept.
                        String path = names[0];
                        if (!isEmpty(lutDirectory)) {
                            File file = new File(lutDirectory);
                            if (file.exists()) {
                                path = lutDirectory + names[0];
                            }
                        }
                        effect.setGlobalLut(path);
                        effect.setHaveGlobalLut(true);
                    }
                } else if (entry.key.equals("FrontLut")) {
                    String[] names = getStringValues(entry);
                    if (names != null && names.length > 0) {
                        String path = names[0];
                        if (!isEmpty(lutDirectory)) {
                            File file = new File(lutDirectory);
                            if (file.exists()) {
                                path = lutDirectory + names[0];
                            }
                        }
                        effect.setFrontLut(path);
                        effect.setHaveFrontLut(true);
                    }
                } else if (entry.key.equals("DefauleAlphaRange")) {
                    int[] alphas = getIntValues(entry);
                    // A range needs at least two numbers: the first is the minimum and the second
                    // the maximum, and extra numbers are ignored; a single number leaves both
                    // unchanged.
                    if (alphas != null && alphas.length > 1) {
                        effect.setMinDefauleAlpha(alphas[0]);
                        effect.setMaxDefauleAlpha(alphas[1]);
                    }
                } else if (entry.key.equals("EyeBowAlphaRange")) {
                    int[] alphas = getIntValues(entry);
                    if (alphas != null && alphas.length > 1) {
                        effect.setMinEyeBowAlpha(alphas[0]);
                        effect.setMaxEyeBowAlpha(alphas[1]);
                    }
                } else if (entry.key.equals("EyeAlphaRange")) {
                    int[] alphas = getIntValues(entry);
                    if (alphas != null && alphas.length > 1) {
                        effect.setMinEyeAlpha(alphas[0]);
                        effect.setMaxEyeAlpha(alphas[1]);
                    }
                } else if (entry.key.equals("MouthAlphaRange")) {
                    int[] alphas = getIntValues(entry);
                    if (alphas != null && alphas.length > 1) {
                        effect.setMinMouthAlpha(alphas[0]);
                        effect.setMaxMouthAlpha(alphas[1]);
                    }
                } else if (entry.key.equals("BeautiAlphaRange")) {
                    int[] alphas = getIntValues(entry);
                    if (alphas != null && alphas.length > 1) {
                        effect.setMinBeautiAlpha(alphas[0]);
                        effect.setMaxBeautiAlpha(alphas[1]);
                    }
                } else if (entry.key.equals("EyeHoleAlphaRange")) {
                    int[] alphas = getIntValues(entry);
                    if (alphas != null && alphas.length > 1) {
                        effect.setMinEyeHoleAlpha(alphas[0]);
                        effect.setMaxEyeHoleAlpha(alphas[1]);
                    }
                } else if (entry.key.equals("BlusherAlphaRange")) {
                    int[] alphas = getIntValues(entry);
                    if (alphas != null && alphas.length > 1) {
                        effect.setMinBlusherAlpha(alphas[0]);
                        effect.setMaxBlusherAlpha(alphas[1]);
                    }
                } else if (entry.key.equals("GlobalLutAlphaRange")) {
                    int[] alphas = getIntValues(entry);
                    if (alphas != null && alphas.length > 1) {
                        effect.setMinGlobalLutAlpha(alphas[0]);
                        effect.setMaxGlobalLutAlpha(alphas[1]);
                    }
                } else if (entry.key.equals("EyeBowPoints")) {
                    int[] eyeBowPoints = getIntValues(entry);
                    // The whole list of numbers is passed on, in the order written in the plist.
                    if (eyeBowPoints != null && eyeBowPoints.length > 0) {
                        effect.setEyeBowPoints(eyeBowPoints);
                        effect.setHaveEyeBowPoint(true);
                    }
                } else if (entry.key.equals("FacePart")) {
                    ArrayList<FacePart> faceParts = parseFaceParts(entry);
                    // parseFaceParts returns an empty list rather than null when the value holds
                    // no dicts, so the face part list is replaced even then.
                    if (faceParts != null) {
                        effect.setFacePart(faceParts);
                    }
                }
            }
            // Runs after the loop so it sees every alpha range and face part set from this dict,
            // whatever the key order.
            effect.setFacePartAlpha();
        }
        return effect;
    }

    /**
     * Builds one FacePart per dict in the entry's list value, in order; a null dict in that list,
     * as parseDict yields for an empty dict element, becomes a null element.
     */
    private static ArrayList<FacePart> parseFaceParts(PlistEntry entry) {
        ArrayList<FacePart> parts =null;
        if(entry != null){
            // The value is cast to the list that setDictValue stores for a dict or an array of
            // dicts.
            List<PlistDict> eyeWears =  (List<PlistDict>) entry.value;
            parts = new ArrayList<FacePart>();
            if(eyeWears!=null){
                for (PlistDict dict : eyeWears) {
                    FacePart part = buildFacePart(dict);
                    parts.add(part);
                }
            }
        }
        return parts;
    }

    /**
     * Returns the effects parsed from filePath, or null when neither the stream nor the decrypted
     * text of realPath can be parsed. resPath, when non-empty, becomes the directory that LUT,
     * mask and VSCO names are resolved against. The returned list is the static effects field,
     * which the next call replaces.
     */
    public static ArrayList<MakingUpeffect> parseEffects(InputStream filePath,
                                                         String realPath, String resPath)
            throws ParserConfigurationException {
        // Both fields stay set after the first call, so the factory setup below runs only once.
        if (document == null || documentBuilder == null) {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                    .newInstance();
            // keep the parser from resolving external entities and DTDs
            try {
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            documentBuilder = dbFactory.newDocumentBuilder();
            dbFactory.setIgnoringComments(true);
            dbFactory.setIgnoringElementContentWhitespace(true);
            dbFactory.setValidating(false);
            document = documentBuilder.newDocument();
        }

        // tryParseDocument returns true on failure and has already closed filePath, so the
        // fallback swaps in the decrypted text of realPath before parsing again.
        if (tryParseDocument(filePath)) {
            try {
                String decryptFile = MakeupJNIConfig.instance().decryptFile(
                        realPath);
                // A null or empty decryption result ends the call with null before effects is
                // rebuilt.
                if (decryptFile != null && decryptFile.length() > 0) {
                    // The decrypted text is encoded as UTF-8 bytes in a new stream, which the
                    // finally block below closes.
                    filePath = new ByteArrayInputStream(
                            decryptFile.getBytes("UTF-8"));
                } else {
                    return null;
                }
                try {
                    document = documentBuilder.parse(filePath);
                } catch (SAXException e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Reset on every call so an earlier resPath is not applied to this parse; the trailing
        // slash lets file names be appended directly.
        lutDirectory = "";
        if (!isEmpty(resPath)) {
            lutDirectory = resPath + "/";
        }
        if (filePath != null) {
            // A fresh list per call; parseArray appends to this same static list for root arrays,
            // so it must exist before the root nodes are walked.
            effects = new ArrayList<MakingUpeffect>();
            try {
                // Merges adjacent text nodes so each element's text is held in one node.
                document.normalize();
                Element rootElement = document.getDocumentElement();

                NodeList rootNodes = rootElement.getChildNodes();
                if (rootNodes != null) {
                    int rootNodesLength = rootNodes.getLength();
                    for (int i = 0; i < rootNodesLength; i++) {
                        Node rootNode = rootNodes.item(i);
                        String nodeName = rootNode.getNodeName();
                        if (rootNode.getNodeType() == Node.ELEMENT_NODE) {
                            // A root array builds its own effects inside parseArray
                            // (array_from_dict false), so its returned list is not used here.
                            if (nodeName.equals("array")) {
                                parseArray(rootNode, null, false);
                            } else if (nodeName.equals("dict")) {
                                final PlistDict dict = parseDict(rootNode);
                                if (dict != null) {
                                    MakingUpeffect result = buildEffect(dict);
                                    effects.add(result);
                                }
                            }
                        }
                    }
                }
            } finally {
                try {
                    // Closes whichever stream was parsed: the caller's stream after a first-try
                    // success, or the decrypted byte stream after the fallback.
                    filePath.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return null;
        }

        // An empty list is still returned, not null, after logging the failure.
        if (effects != null && effects.size() > 0) {
            Debug.d("lier", "Parse from " + realPath
                    + " result effect length =" + effects.size());
        } else {
            Debug.e("lier", "failed parse from " + realPath);
        }
        return effects;
    }

    /**
     * Collects the dicts inside an array element, flattening nested arrays into one list. When the
     * array holds scalars and a parent dict is given, their texts go into the parent's pending
     * entry instead. With array_from_dict false, used only for a root array, each collected dict
     * is also built into an effect and added to the static effects list.
     */
    private static final List<PlistDict> parseArray(Node arrayNode,
                                                    PlistDict parent, boolean array_from_dict) {
        List<PlistDict> ret = new ArrayList<PlistDict>();
        if (arrayNode != null) {
            if (arrayNode.getNodeType() == Node.ELEMENT_NODE) {
                NodeList childNodes = arrayNode.getChildNodes();
                int length = childNodes.getLength();
                for (int i = 0; i < length; i++) {
                    Node node = childNodes.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {

                        String nodeName = node.getNodeName();
                        if (nodeName.equals("dict")) {
                            ret.add(parseDict(node));
                        } else if (nodeName.equals("array")) {
                            final List<PlistDict> result = parseArray(node,
                                    null, true);
                            for (PlistDict entry : result) {
                                ret.add(entry);
                            }
                        } else if (parent != null && length > 0) {
                            for (int j = 0; j < length; j++) {
                                Node inode = childNodes.item(j);
                                if (inode.getNodeType() == Node.ELEMENT_NODE) {
                                    final String value = inode.getTextContent();
                                    parent.appendArrayItem(value);
                                }
                            }
                            // Commits the pending entry once and stops scanning, since the inner
                            // loop has already consumed every sibling.
                            parent.commitPending();
                            break;
                        }

                    }
                }
            }
            // Root arrays only: one effect per collected dict, appended in document order.
            if (!array_from_dict) {
                for (PlistDict entry : ret) {
                    MakingUpeffect result = buildEffect(entry);
                    effects.add(result);
                }
            }
        }
        return ret;
    }

    /**
     * Returns true when parsing failed; the stream is closed only in that case.
     */
    private static boolean tryParseDocument(InputStream filePath) {
        boolean parsed = false;
        try {
            // Only a successful parse replaces the static document; on failure the previous
            // document object is left in place.
            document = documentBuilder.parse(filePath);
            parsed = true;
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (!parsed) {
                try {
                    filePath.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return !parsed;
    }

    /**
     * Treats null and zero-length strings alike; a string of spaces is not empty.
     */
    private static boolean isEmpty(String str) {
        return (str == null || str.length() == 0 || str.equals(""));
    }

    /**
     * Turns tokens into ints: spaces are removed, tokens left empty are dropped so the result can
     * be shorter than the input, and each remaining token is parsed as a float and truncated
     * toward zero. Example: ["1.7", " 2", " "] gives [1, 2]. Returns null for null input or when
     * no token remains.
     */
    private static int[] toIntArray(String[] values) {
        if (values != null) {
            List<String> pp = new ArrayList<String>();
            for (String string : values) {
                // Removes every space, including inner ones, so "1 0" reads as 10.
                String trim = string.replace(" ", "");
                if (trim.length() != 0 && !trim.equals("")) {
                    pp.add(trim);
                }
            }
            if (pp.size() > 0) {
                int vales[] = new int[pp.size()];
                for (int i = 0; i < pp.size(); i++) {
                    String string = pp.get(i);
                    int value = 0;
                    try {
                        // Parsing as float lets "0.5" or "-1.5" through, truncated to 0 and -1; a
                        // token that fails to parse keeps the default 0.
                        value = (int) Float.parseFloat(string);
                    } catch (Exception e) {
                    }
                    vales[i] = value;
                }
                return vales;
            }
        }
        return null;
    }

    /**
     * Maps one face part dict onto a new FacePart; null input gives null, unlisted keys are
     * ignored, and MaskPath and VscoPath names are resolved against lutDirectory the same way as
     * LUT names in buildEffect.
     */
    private static FacePart buildFacePart(PlistDict dict) {
        FacePart part = null;
        if(dict !=null){
            part = new FacePart();
            List<PlistEntry> entries = dict.entries;
            for (PlistEntry entry : entries) {
                if (entry.key.equals("MaskPath")) {
                    String[] results = getStringValues(entry);
                    if (results!=null && results.length >0) {
                        String path = results[0];
                        if (!isEmpty(lutDirectory)) {
                            File file = new File(lutDirectory);
                            if (file.exists()) {
                                path = lutDirectory + results[0];
                            }
                        }
                        part.setMaskPath(path);
                        part.setHaveMask(true);
                    }
                } else if(entry.key.equals("VscoPath")){
                    String[] names = getStringValues(entry);
                    if (names != null && names.length>0) {
                        String path = names[0];
                        if (!isEmpty(lutDirectory)) {
                            File file = new File(lutDirectory);
                            if (file.exists()) {
                                path = lutDirectory + names[0];
                            }
                        }
                        part.setVscoPath(path);
                        part.setHaveVsco(true);
                    }
                }else if(entry.key.equals("ORGBA")){
                    int[] alphas = getIntValues(entry);
                    // ORGBA needs at least five numbers, stored in order O, R, G, B, A; fewer
                    // leaves all five unchanged.
                    if (alphas != null && alphas.length>4) {
                        part.setORGBA_O(alphas[0]);
                        part.setORGBA_R(alphas[1]);
                        part.setORGBA_G(alphas[2]);
                        part.setORGBA_B(alphas[3]);
                        part.setORGBA_A(alphas[4]);
                    }
                }else if(entry.key.equals("Rectangle")){
                    int[] rectangles = getIntValues(entry);
                    // Rectangle needs four numbers, read as left, top, width, height; "{{10, 20},
                    // {30, 40}}" loses its braces and gives 10, 20, 30, 40.
                    if (rectangles != null && rectangles.length>3) {
                        part.setRectangle_left(rectangles[0]);
                        part.setRectangle_top(rectangles[1]);
                        part.setRectangle_width(rectangles[2]);
                        part.setRectangle_height(rectangles[3]);
                    }
                }else if(entry.key.equals("FilterType")){
                    int[] results = getIntValues(entry);
                    if (results!=null && results.length>0) {
                        part.setFilterType(results[0]);
                    }
                }else if(entry.key.equals("MUType")){
                    int[] results = getIntValues(entry);
                    if (results!=null && results.length>0) {
                        part.setMUType(results[0]);
                    }
                }else if(entry.key.equals("Parameter")){
                    int[] results = getIntValues(entry);
                    if (results!=null && results.length>0) {
                        part.setParameter(results[0]);
                    }
                }
            }
        }
        return part;
    }

    /**
     * Uses the tokenising of getStringValues, so it returns null when the value is a dict list or
     * has no usable numbers.
     */
    private static int[] getIntValues(PlistEntry entry) {
        int[] results = toIntArray(getStringValues(entry));
        return results;
    }

    /**
     * Splits an entry value into comma-separated tokens after dropping every ';', '{' and '}', so
     * plist range strings and array item lists read the same way. Only String and StringBuilder
     * values are handled; a list of dicts yields null.
     */
    private static String[] getStringValues(PlistEntry entry) {
        String[] results = null;
        if (entry != null) {
            if (entry.value instanceof StringBuilder) {
                StringBuilder ret = (StringBuilder) entry.value;
                int length = ret.length();
                if (length <= 0)
                    results = null;
                else {
                    int lastIndexOf = ret.lastIndexOf(",");
                    // Removes the comma appendArrayItem leaves after the last item; this edits the
                    // builder stored in the entry, so later reads see it removed.
                    if (lastIndexOf > 0 && lastIndexOf == length - 1) {
                        ret.deleteCharAt(lastIndexOf);
                    }
                    String result = ret.toString();
                    result = result.replace(";", "");
                    result = result.replace("{", "");
                    result = result.replace("}", "");
                    results = result.split(",");
                }
            } else if (entry.value instanceof String) {
                String ret = (String) entry.value;
                if (ret != null) {
                    String result = ret;
                    result = result.replace(";", "");
                    result = result.replace("{", "");
                    result = result.replace("}", "");
                    results = result.split(",");
                }
            }
        }
        return results;
    }
}
