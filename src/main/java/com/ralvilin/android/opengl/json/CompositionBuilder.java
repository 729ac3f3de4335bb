/*
 * Turns a JSON description into a tree of GLNodeImpl objects. Gson parses the text into
 * Declarations, whose scenes are indexed by name. The root scene is then built by buildScene,
 * buildNode and buildChild, which recurse through child nodes and scene references. Each node
 * class is loaded by name and given one ValueSupplier per attribute from
 * buildContextValueSupplier. Strings starting with '#', '@' or '%' are resolved on each getValue
 * call from another attribute of the node, a GLContext attribute or the ResourceSupplier; other
 * strings are returned as text, with an optional {…} part filled in the same way.
 */
package com.ralvilin.android.opengl.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvilin.android.opengl.GLCompositeNode;
import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLNode;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLBindMatrix;
import com.ralvilin.android.opengl.impl.GLBindTexture;
import com.ralvilin.android.opengl.impl.GLBindVertexAttribute;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawArrays;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLFloatBuffer;
import com.ralvilin.android.opengl.impl.GLGrabPort;
import com.ralvilin.android.opengl.impl.GLIf;
import com.ralvilin.android.opengl.impl.GLLess;
import com.ralvilin.android.opengl.impl.GLLineWidth;
import com.ralvilin.android.opengl.impl.GLMore;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.ralvilin.android.opengl.impl.GLProgram;
import com.ralvilin.android.opengl.impl.GLSwitch;
import com.ralvilin.android.opengl.impl.GLTextTexture;
import com.ralvilin.android.opengl.impl.GLTexture;
import com.ralvilin.android.opengl.impl.GLUseProgram;
import com.ralvilin.android.opengl.impl.GLViewPort;
import com.ralvilin.android.opengl.impl.GLViewPortListener;
import com.ralvilin.android.opengl.impl.GLViewPortNew;
import com.rennenor.videochat.ui.room.composite.GLIterator;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositionBuilder {
    private static final List MANDATORY_NODE_IMPLEMENTATIONS = Arrays.asList(
            GLSwitch.class,
            GLFloatBuffer.class,
            GLDrawArrays.class,
            GLProgram.class,
            GLUseProgram.class,
            GLBindVertexAttribute.class,
            GLDrawViewPort.class,
            GLTexture.class,
            GLBindTexture.class,
            GLViewPortListener.class,
            GLLineWidth.class,
            GLBindMatrix.class,
            GLIf.class,
            GLViewPort.class,
            GLViewPortNew.class,
            GLTextTexture.class,
            GLIterator.class,
            GLMore.class,
            GLLess.class,
            GLGrabPort.class
    );

    /**
     * Scenes are indexed before anything is built, so a reference may name a scene declared later
     * in the list; with duplicate names the last declaration wins. The root is built with no extra
     * attributes and must be a GLCompositeNode, or the cast throws ClassCastException.
     */
    public static GLCompositeNode buildComposition(ResourceSupplier resourceSupplier, String json) {
        Declarations decls = parse(json, Declarations.class);

        Map<String, Scene> scenes = new HashMap<String, Scene>();

        List<Scene> sceneList = decls.getScenes();
        for (Scene scene : sceneList) {
            scenes.put(scene.getName(), scene);
        }


        return (GLCompositeNode) buildScene(resourceSupplier, decls.getRootScene(), null, scenes);
    }

    private static GLNodeImpl buildScene(ResourceSupplier resourceSupplier,
                                         String name, Map<String, Object> attrs,
                                         Map<String, Scene> scenes) {

        Scene scene = scenes.get(name);
        if (scene == null) throw new IllegalStateException("Not defined '" + name + "' scene");

        Node node = scene.getNode();

        return buildNode(resourceSupplier, node, attrs, scenes);
    }

    private static GLNodeImpl buildNode(ResourceSupplier resourceSupplier,
                                        Node node, Map<String, Object> attrs,
                                        Map<String, Scene> scenes) {


        // Without a package, the class is looked up in the impl subpackage of GLNode's package.
        // Without a class name, GLCompositeNodeImpl is used, so a node that only lists children
        // becomes a plain composite.
        String packageName = node.getNodeClassPackage();
        if (packageName == null) {
            packageName = GLNode.class.getPackage().getName() + ".impl";
        }

        String className = node.getNodeClassName();
        if (className == null) {
            className = "GLCompositeNodeImpl";
        } 

        GLNodeImpl newInstance;
        // Class.newInstance needs an accessible no-argument constructor. Any failure, including an
        // unknown class or one that is not a GLNodeImpl, is rethrown as IllegalStateException
        // naming the node.
        try {
            newInstance = (GLNodeImpl) Class.forName(packageName + "." + className).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Can not instantiate node class: " + node, e);
        }

        Map<String, Object> params = node.getAttributes();

        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                ValueSupplier valueSupplier = buildContextValueSupplier(resourceSupplier, newInstance, entry.getValue());

                newInstance.setAttrValueSupplier(entry.getKey(), valueSupplier);
            }
        }

        // attrs come from a scene reference and are set after the node's own attributes, so for a
        // shared key they reach setAttrValueSupplier last.
        if (attrs != null) {
            for (Map.Entry<String, Object> entry : attrs.entrySet()) {
                ValueSupplier valueSupplier = buildContextValueSupplier(resourceSupplier, newInstance, entry.getValue());

                newInstance.setAttrValueSupplier(entry.getKey(), valueSupplier);
            }
        }

        // A node with children must instantiate a GLCompositeNodeImpl, or the cast throws
        // ClassCastException. Children are added in JSON order.
        List<Child> children = node.getChildren();
        if (children != null) {
            GLCompositeNodeImpl composite = (GLCompositeNodeImpl) newInstance;

            for (Child child : children) {
                composite.addChild(buildChild(resourceSupplier, child, scenes));
            }
        }

        return newInstance;
    }

    private static GLNodeImpl buildChild(ResourceSupplier resourceSupplier, Child child, Map<String, Scene> scenes) {
        SceneRef sceneRef = child.getScene();
        Node node = child.getNode();

        // Declaring both a scene and a node, or neither, is rejected here.
        if((sceneRef == null) == (node == null)) throw new IllegalStateException("Child must declare scene or node");

        // Only scene references pass caller attributes; an inline node keeps just its own.
        return sceneRef != null ?
                buildScene(resourceSupplier, sceneRef.getName(), sceneRef.getAttributes(), scenes) :
                buildNode(resourceSupplier, node, null, scenes);
    }

    /**
     * A new Gson is created per call, and any parsing failure is rethrown as RuntimeException with
     * the cause attached.
     */
    public static <V> V parse(String json, Class<V> clazz) {
        try {
            Gson gson = new GsonBuilder().create();

            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Non-string values, such as numbers, booleans, lists or objects from Gson, are returned
     * unchanged on every call. For strings, the first character selects how the rest is resolved.
     */
    public static ValueSupplier buildContextValueSupplier(final ResourceSupplier resourceSupplier, final GLNodeImpl node, final Object value) {
        if (!(value instanceof String)) {
            return new ValueSupplier() {

                @Override
                public Object getValue(GLContext context) {
                    return value;
                }
            };
        }

        String s = (String) value;
        // The prefix character is dropped for the three prefixed cases; the default branch uses
        // the whole string s instead.
        final String key = s.substring(1);

        switch (s.charAt(0)) {
            case '#':
                // With "#color{@slot}" and the context attribute slot equal to 2, each call reads
                // this node's supplier for "color2" and returns its value.
                final ValueSupplier keyValueSupplier = buildKeyValueSupplier(resourceSupplier, key, node);

                return new ValueSupplier() {

                    @Override
                    public Object getValue(GLContext context) {
                        Object id = keyValueSupplier.getValue(context);
                        if (id == null) {
                            return null;
                        }

                        // The referenced supplier is looked up on every call, so id changes show
                        // through. A missing attribute yields null.
                        ValueSupplier refSupplier = node.getAttrValueSupplier(id.toString());
                        if (refSupplier == null) {
                            return null;
                        }

                        return refSupplier.getValue(context);
                    }
                };
            case '@':
                final ValueSupplier keyValueSupplier1 = buildKeyValueSupplier(resourceSupplier, key, node);

                return new ValueSupplier() {

                    @Override
                    public Object getValue(GLContext context) {
                        Object id = keyValueSupplier1.getValue(context);
                        if (id == null) {
                            return null;
                        }

                        Object attribute = context.getAttribute(id);

                        // A stored ValueSupplier is evaluated, so the context can hold computed
                        // values. Anything else, including null, is returned as stored.
                        if (attribute instanceof ValueSupplier) {
                            return ((ValueSupplier) attribute).getValue(context);
                        }

                        return attribute;
                    }
                };
            case '%':
                // Loading once while building makes an unloadable resource fail here. That result
                // is discarded, and each getValue calls loadResource again, wrapping a later
                // IOException in IllegalArgumentException.
                try {
                    resourceSupplier.loadResource(key);
                } catch (IOException e) {
                    throw new IllegalArgumentException("Can not load resource: " + key, e);
                }

                return new ValueSupplier() {

                    @Override
                    public Object getValue(GLContext context) {
                        try {
                            return resourceSupplier.loadResource(key);
                        } catch (IOException e) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                };
            default:
                // For example, "tex{@index}.png" with the context attribute index equal to 3
                // yields "tex3.png".
                return buildKeyValueSupplier(resourceSupplier, s, node);
        }
    }

    /**
     * Text without a '{' becomes a constant. Otherwise only the first {…} part is replaced, and
     * its content is parsed again by buildContextValueSupplier, so it may itself start with '#',
     * '@' or '%'.
     */
    private static ValueSupplier buildKeyValueSupplier(final ResourceSupplier resourceSupplier, final String key, GLNodeImpl node) {

        final int braceStart = key.indexOf('{');

        if (braceStart < 0)
            return new ValueSupplier() {
                @Override
                public Object getValue(GLContext context) {
                    return key;
                }
            };

        // The first '}' after the '{' closes the part, and any later text, even with more braces,
        // is copied unchanged.
        final int braceEnd = key.indexOf('}', braceStart + 1);

        final ValueSupplier keyPartValueSupplier = buildContextValueSupplier(resourceSupplier, node, key.substring(braceStart + 1, braceEnd));

        return new ValueSupplier() {
            @Override
            public Object getValue(GLContext context) {
                // The string is rebuilt on every call, so changes in the inner value show through.
                return key.substring(0, braceStart) + keyPartValueSupplier.getValue(context) + key.substring(braceEnd + 1);
            }
        };
    }
}
