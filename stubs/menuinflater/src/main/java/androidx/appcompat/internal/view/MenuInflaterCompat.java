// Stand-in for androidx.appcompat.internal.view.MenuInflaterCompat, which no served appcompat has:
// a MenuInflater that parses the menu XML itself and lets subclasses change each group's and
// item's state (onReadGroup/onReadItem) before the item is added.
package androidx.appcompat.internal.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Inflates a menu resource by walking its XML with a pull parser: inflate skips to the first start
 * tag and parseMenu reads that element's children, recursing into a sub-menu for each nested menu,
 * with one MenuState per level holding the current group and item. An item is added at its end tag
 * unless a nested menu already added it as the sub-menu's header item. Items inherit order,
 * visibility, enablement and checkability from the open group; at the group's end tag,
 * checkableBehavior 2 makes the group exclusively checkable and the group state is reset. Parser
 * and I/O errors surface as InflateException.
 */
public class MenuInflaterCompat extends MenuInflater {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Context context;

    public MenuInflaterCompat(Context context) {
        super(context);
        this.context = context;
    }

    /** Attributes of the group and of the item being read. */
    public static class MenuState {
        private final Context context;
        private int groupId;
        private int groupOrder;
        private int groupCheckable;
        private boolean groupVisible = true;
        private boolean groupEnabled = true;
        private int itemId;
        private int itemOrder;
        private CharSequence itemTitle;
        private CharSequence itemTitleCondensed;
        private int itemIconResId;
        private int itemCheckable;
        private boolean itemChecked;
        private boolean itemVisible;
        private boolean itemEnabled;
        private int itemShowAsAction;
        private boolean itemAdded;

        MenuState(Context context) {
            this.context = context;
        }

        public void setItemTitle(CharSequence itemTitle) {
            this.itemTitle = itemTitle;
        }

        public void setItemTitleCondensed(CharSequence itemTitleCondensed) {
            this.itemTitleCondensed = itemTitleCondensed;
        }

        void readGroup(AttributeSet attrs) {
            groupId = attrs.getAttributeResourceValue(ANDROID, "id", Menu.NONE);
            groupOrder = attrs.getAttributeIntValue(ANDROID, "orderInCategory", 0);
            groupCheckable = attrs.getAttributeIntValue(ANDROID, "checkableBehavior", 0);
            groupVisible = attrs.getAttributeBooleanValue(ANDROID, "visible", true);
            groupEnabled = attrs.getAttributeBooleanValue(ANDROID, "enabled", true);
        }

        void resetGroup() {
            groupId = Menu.NONE;
            groupOrder = 0;
            groupCheckable = 0;
            groupVisible = true;
            groupEnabled = true;
        }

        void readItem(AttributeSet attrs) {
            itemId = attrs.getAttributeResourceValue(ANDROID, "id", Menu.NONE);
            itemOrder = attrs.getAttributeIntValue(ANDROID, "orderInCategory", groupOrder);
            itemTitle = text(attrs, "title");
            itemTitleCondensed = text(attrs, "titleCondensed");
            itemIconResId = attrs.getAttributeResourceValue(ANDROID, "icon", 0);
            itemCheckable = attrs.getAttributeValue(ANDROID, "checkable") != null
                    ? (attrs.getAttributeBooleanValue(ANDROID, "checkable", false) ? 1 : 0) : groupCheckable;
            itemChecked = attrs.getAttributeBooleanValue(ANDROID, "checked", false);
            itemVisible = attrs.getAttributeBooleanValue(ANDROID, "visible", groupVisible);
            itemEnabled = attrs.getAttributeBooleanValue(ANDROID, "enabled", groupEnabled);
            itemShowAsAction = -1;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // android: or the app's own namespace, which aapt names after the package
                if ("showAsAction".equals(attrs.getAttributeName(i))) {
                    itemShowAsAction = attrs.getAttributeIntValue(i, -1);
                }
            }
            itemAdded = false;
        }

        private CharSequence text(AttributeSet attrs, String name) {
            int resId = attrs.getAttributeResourceValue(ANDROID, name, 0);
            return resId != 0 ? context.getText(resId) : attrs.getAttributeValue(ANDROID, name);
        }

        MenuItem addItem(Menu menu) {
            itemAdded = true;
            return setup(menu.add(groupId, itemId, itemOrder, itemTitle));
        }

        SubMenu addSubMenuItem(Menu menu) {
            itemAdded = true;
            SubMenu subMenu = menu.addSubMenu(groupId, itemId, itemOrder, itemTitle);
            setup(subMenu.getItem());
            return subMenu;
        }

        private MenuItem setup(MenuItem item) {
            item.setTitleCondensed(itemTitleCondensed)
                    .setCheckable(itemCheckable >= 1)
                    .setChecked(itemChecked)
                    .setVisible(itemVisible)
                    .setEnabled(itemEnabled);
            if (itemIconResId != 0) {
                item.setIcon(itemIconResId);
            }
            if (itemShowAsAction >= 0) {
                item.setShowAsAction(itemShowAsAction);
            }
            return item;
        }
    }

    @Override
    public void inflate(int menuRes, Menu menu) {
        try (XmlResourceParser parser = context.getResources().getLayout(menuRes)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skips to the root <menu>
            }
            if (type == XmlPullParser.START_TAG) {
                parseMenu(parser, Xml.asAttributeSet(parser), menu);
            }
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException("Error inflating menu XML", e);
        }
    }

    /** Reads the children of the <menu> element the parser is on, up to its end tag. */
    private void parseMenu(XmlPullParser parser, AttributeSet attrs, Menu menu) throws XmlPullParserException, IOException {
        MenuState state = new MenuState(context);
        int depth = parser.getDepth();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(type == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (type == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "group":
                        state.readGroup(attrs);
                        onReadGroup(state, attrs);
                        break;
                    case "item":
                        state.readItem(attrs);
                        onReadItem(state, attrs);
                        break;
                    case "menu":
                        parseMenu(parser, attrs, state.addSubMenuItem(menu));
                        break;
                    default:
                        break;
                }
            } else if (type == XmlPullParser.END_TAG) {
                if ("group".equals(parser.getName())) {
                    if (state.groupCheckable == 2) {
                        menu.setGroupCheckable(state.groupId, true, true);
                    }
                    state.resetGroup();
                } else if ("item".equals(parser.getName()) && !state.itemAdded) {
                    state.addItem(menu);
                }
            }
        }
    }

    /** Called after a group's attributes are read. */
    public void onReadGroup(MenuState menuState, AttributeSet attrs) {
    }

    /** Called after an item's attributes are read, before the item is added. */
    public void onReadItem(MenuState menuState, AttributeSet attrs) {
    }
}
