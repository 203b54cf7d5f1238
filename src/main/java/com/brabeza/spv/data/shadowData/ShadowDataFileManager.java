package com.brabeza.spv.data.shadowData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Keeps the annotations ("shadow data") of the open document in a small XML file beside it.
 */
public class ShadowDataFileManager {
    public static final String SUFFIX = ".shadow";

    private static final ShadowDataFileManager instance = new ShadowDataFileManager();

    private final List<Annotation> annotations = new ArrayList<Annotation>();
    private String path = null;

    public static ShadowDataFileManager getInstance() {
        return instance;
    }

    List<Annotation> getAnnotations() {
        return annotations;
    }

    /** The annotations of one item. */
    public List<Annotation> getAnnotations(int itemId) {
        List<Annotation> result = new ArrayList<Annotation>();
        for (Annotation a : annotations) {
            if (a.getItemId() == itemId) result.add(a);
        }
        return result;
    }

    /** Reads the shadow data file of a document; a document without one has no annotations. */
    public void load(String documentPath) throws ShadowDataFileException {
        path = documentPath + SUFFIX;
        annotations.clear();
        if (!new File(path).exists()) return;
        try {
            Element root = new SAXBuilder().build(new File(path)).getRootElement();
            for (Iterator it = root.getChildren("annotation").iterator(); it.hasNext();) {
                Element e = (Element) it.next();
                annotations.add(new Annotation(Long.parseLong(e.getAttributeValue("id")),
                        Integer.parseInt(e.getAttributeValue("item")), e.getAttributeValue("icon"), e.getText()));
            }
        } catch (JDOMException | IOException | RuntimeException e) {
            throw new ShadowDataFileException(e.getMessage());
        }
    }

    public void save() throws ShadowDataFileException {
        if (path == null) throw new ShadowDataFileException(SUFFIX);
        Element root = new Element("annotations");
        for (Annotation a : annotations) {
            Element e = new Element("annotation");
            e.setAttribute("id", Long.toString(a.getId()));
            e.setAttribute("item", Integer.toString(a.getItemId()));
            e.setAttribute("icon", a.getIconName());
            e.setText(a.getComment());
            root.addContent(e);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            new XMLOutputter(Format.getPrettyFormat().setTextMode(Format.TextMode.PRESERVE))
                    .output(new org.jdom.Document(root), out);
        } catch (IOException e) {
            throw new ShadowDataFileException(e.getMessage());
        }
    }
}
