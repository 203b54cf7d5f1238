package com.brabeza.spv.data.shadowData;

import java.util.List;

/**
 * Creates, changes and deletes the annotations held by the shadow data file manager.
 */
public class AnnotationsUtils {

    /** Creates the item's annotation when annotationId is 0 (or unknown), else changes it. */
    public static void update(String icon, String comment, int itemId, long annotationId) {
        List<Annotation> all = ShadowDataFileManager.getInstance().getAnnotations();
        long next = 1;
        for (Annotation a : all) {
            if (a.getId() == annotationId && a.getItemId() == itemId) {
                a.set(icon, comment);
                return;
            }
            next = Math.max(next, a.getId() + 1);
        }
        all.add(new Annotation(next, itemId, icon, comment));
    }

    public static void remove(Integer itemId, long annotationId) {
        List<Annotation> all = ShadowDataFileManager.getInstance().getAnnotations();
        for (Annotation a : all) {
            if (a.getId() == annotationId && a.getItemId() == itemId.intValue()) {
                all.remove(a);
                return;
            }
        }
    }
}
