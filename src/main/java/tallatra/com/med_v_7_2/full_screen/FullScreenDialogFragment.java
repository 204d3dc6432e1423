/*
 * Builds a dialog whose view is made in code: a vertical layout with a 56 dp toolbar and a frame
 * that fills the rest. Builder stores the title, confirm text, content class name and content
 * arguments in the argument bundle, and hands the listeners straight to the new instance.
 * onViewCreated creates or restores the content fragment inside the frame, then passes this
 * fragment to it through onDialogCreated. confirm, discard and discardFromExtraAction each notify
 * their listener, if one is set, and then dismiss.
 */
package tallatra.com.med_v_7_2.full_screen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import tallatra.com.R;

/**
 * A full-screen dialog with a toolbar (close button, title, confirm action) over a content
 * fragment that implements FullScreenDialogContent. The toolbar's close button and the back key
 * ask the content through onDiscardClick, the confirm action through onConfirmClick; when the
 * content does not handle them the dialog discards or confirms itself. The content ends the
 * dialog through this fragment as its FullScreenDialogController.
 */
public class FullScreenDialogFragment extends AppCompatDialogFragment implements FullScreenDialogController {

    /**
     * Receives the bundle passed to confirm, which is null when the default confirm runs.
     */
    public interface OnConfirmListener {
        void onConfirm(@Nullable Bundle result);
    }

    public interface OnDiscardListener {
        void onDiscard();
    }

    /**
     * Gets the action id and bundle that the content passed to discardFromExtraAction.
     */
    public interface OnDiscardFromExtraActionListener {
        void onDiscardFromExtraAction(int actionId, @Nullable Bundle result);
    }

    /**
     * Argument keys that Builder.build writes and that onCreateView and onViewCreated read back.
     */
    private static final String ARG_TITLE = "full_screen_title";
    private static final String ARG_CONFIRM = "full_screen_confirm";
    private static final String ARG_CONTENT_CLASS = "full_screen_content_class";
    private static final String ARG_CONTENT_ARGS = "full_screen_content_args";
    /**
     * Lets onViewCreated find a content fragment the child manager has restored, so a second copy
     * is not added.
     */
    private static final String CONTENT_TAG = "full_screen_content";
    /**
     * Id given to the content frame; the content fragment is added into the view with this id.
     */
    private static final int CONTAINER_ID = android.R.id.custom;
    /**
     * Menu id of the confirm action; a click on any other id goes to onExtraActionClick.
     */
    private static final int CONFIRM_ITEM_ID = 1;

    /**
     * The listeners live only in fields, not in the arguments bundle, so a fragment recreated by
     * the system has none until they are set again.
     */
    private OnConfirmListener onConfirmListener;
    private OnDiscardListener onDiscardListener;
    private OnDiscardFromExtraActionListener onDiscardFromExtraActionListener;
    /**
     * Found by tag or newly created in onViewCreated; it stays null when no content class was
     * given.
     */
    private Fragment content;
    /**
     * Exists only when a confirm text was supplied, so setConfirmButtonEnabled checks it for null.
     */
    private MenuItem confirmItem;
    /**
     * Remembers the wanted state, so a call made before the menu item exists is applied when
     * onCreateView adds the item.
     */
    private boolean confirmEnabled = true;

    /**
     * The framework needs this public no-argument constructor to recreate the fragment; all setup
     * travels in the arguments instead.
     */
    public FullScreenDialogFragment() {
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }

    public void setOnDiscardListener(OnDiscardListener listener) {
        onDiscardListener = listener;
    }

    public void setOnDiscardFromExtraActionListener(OnDiscardFromExtraActionListener listener) {
        onDiscardFromExtraActionListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app theme, which getTheme() then returns to onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Routes the back key through the same path as the close button, so the content can handle
        // the discard itself.
        return new AppCompatDialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                onDiscardButtonClick();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Runs after super.onStart() has shown the dialog, so the window exists and is
            // stretched to fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The empty-bundle fallback lets a fragment made without the Builder still build its view,
        // with no title, no confirm item and no content.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Falls back to white when the theme gives no color for the attribute.
        root.setBackgroundColor(resolveColor(context, android.R.attr.colorBackground, Color.WHITE));

        Toolbar toolbar = new Toolbar(context);
        toolbar.setBackgroundColor(resolveColor(context, androidx.appcompat.R.attr.colorPrimary, Color.DKGRAY));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(args.getString(ARG_TITLE, ""));
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDiscardButtonClick();
            }
        });
        // A null text means no confirm item is added, so confirmItem stays null.
        String confirmText = args.getString(ARG_CONFIRM);
        if (confirmText != null) {
            confirmItem = toolbar.getMenu().add(Menu.NONE, CONFIRM_ITEM_ID, Menu.NONE, confirmText);
            confirmItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Applies any enabled state that was set before the view was built.
            confirmItem.setEnabled(confirmEnabled);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == CONFIRM_ITEM_ID) {
                    onConfirmButtonClick();
                    return true;
                }
                // Any other item goes to the content; a false return tells the toolbar the click
                // was not handled.
                return onExtraActionClick(item);
            }
        });
        // Converts 56 dp to pixels; for example, at density 3 this gives 168 px.
        int toolbarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight));

        FrameLayout contentFrame = new FrameLayout(context);
        contentFrame.setId(CONTAINER_ID);
        // A height of 0 with weight 1 gives the frame all the height left below the toolbar.
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager has already restored the content, so it is reused
        // instead of being added a second time.
        content = getChildFragmentManager().findFragmentByTag(CONTENT_TAG);
        if (content == null) {
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            String className = args.getString(ARG_CONTENT_CLASS);
            if (className != null) {
                // Creates the content by class name through the fragment factory and passes it the
                // stored content arguments, which may be null.
                content = getChildFragmentManager().getFragmentFactory()
                        .instantiate(requireContext().getClassLoader(), className);
                content.setArguments(args.getBundle(ARG_CONTENT_ARGS));
                // commit runs later, so the content's own views may not exist yet when
                // onDialogCreated is called below.
                getChildFragmentManager().beginTransaction()
                        .add(CONTAINER_ID, content, CONTENT_TAG)
                        .commit();
            }
        }
        // Runs on every view creation, including after recreation, so the content always receives
        // the current controller.
        if (content instanceof FullScreenDialogContent) {
            ((FullScreenDialogContent) content).onDialogCreated(this);
        }
    }

    private void onConfirmButtonClick() {
        // If the content is not a FullScreenDialogContent, or its onConfirmClick returns false,
        // the default confirm runs with a null result.
        boolean handled = content instanceof FullScreenDialogContent
                && ((FullScreenDialogContent) content).onConfirmClick(this);
        if (!handled) {
            confirm(null);
        }
    }

    /**
     * If onDiscardClick returns true, this method does not dismiss, and the dialog stays open
     * until the content ends it through the controller.
     */
    private void onDiscardButtonClick() {
        boolean handled = content instanceof FullScreenDialogContent
                && ((FullScreenDialogContent) content).onDiscardClick(this);
        if (!handled) {
            discard();
        }
    }

    /**
     * Extra actions have no default, so an unhandled one leaves the dialog open.
     */
    private boolean onExtraActionClick(MenuItem item) {
        return content instanceof FullScreenDialogContent
                && ((FullScreenDialogContent) content).onExtraActionClick(item, this);
    }

    /**
     * The listener runs first, then the dialog dismisses; with no listener, the bundle goes
     * nowhere.
     */
    @Override
    public void confirm(@Nullable Bundle extra) {
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm(extra);
        }
        dismiss();
    }

    @Override
    public void discard() {
        if (onDiscardListener != null) {
            onDiscardListener.onDiscard();
        }
        dismiss();
    }

    /**
     * The content reaches this through the controller; it passes the action id and bundle on to
     * the listener, then dismisses.
     */
    @Override
    public void discardFromExtraAction(int extraActionId, @Nullable Bundle extra) {
        if (onDiscardFromExtraActionListener != null) {
            onDiscardFromExtraActionListener.onDiscardFromExtraAction(extraActionId, extra);
        }
        dismiss();
    }

    @Override
    public void setConfirmButtonEnabled(boolean newState) {
        confirmEnabled = newState;
        if (confirmItem != null) {
            confirmItem.setEnabled(newState);
        }
    }

    /**
     * Resolves a theme attribute to a color, following references; a missing attribute or a value
     * outside the color types returns the fallback.
     */
    private static int resolveColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }

    /** Collects the dialog's title, confirm text, content class and listeners. */
    public static class Builder {

        /**
         * Used only to resolve string resources and never handed to the fragment.
         */
        private final Context context;
        /**
         * Defaults to empty, so the toolbar shows no title unless setTitle is called.
         */
        private String title = "";
        private String confirmText;
        private Class<? extends Fragment> contentClass;
        private Bundle contentArguments;
        private OnConfirmListener onConfirmListener;
        private OnDiscardListener onDiscardListener;
        private OnDiscardFromExtraActionListener onDiscardFromExtraActionListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the string right away, using this context's resources.
         */
        public Builder setTitle(int titleResId) {
            this.title = context.getString(titleResId);
            return this;
        }

        public Builder setConfirmButton(int textResId) {
            this.confirmText = context.getString(textResId);
            return this;
        }

        /**
         * Only the class is kept; the dialog creates the fragment later by its name, which also
         * lets it be recreated.
         */
        public Builder setContent(Class<? extends Fragment> contentClass, @Nullable Bundle contentArguments) {
            this.contentClass = contentClass;
            this.contentArguments = contentArguments;
            return this;
        }

        public Builder setOnConfirmListener(@Nullable OnConfirmListener listener) {
            this.onConfirmListener = listener;
            return this;
        }

        public Builder setOnDiscardListener(@Nullable OnDiscardListener listener) {
            this.onDiscardListener = listener;
            return this;
        }

        public Builder setOnDiscardFromActionListener(@Nullable OnDiscardFromExtraActionListener listener) {
            this.onDiscardFromExtraActionListener = listener;
            return this;
        }

        public FullScreenDialogFragment build() {
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            // A null confirm text is stored as null, which onCreateView reads as "no confirm
            // item".
            args.putString(ARG_CONFIRM, confirmText);
            if (contentClass != null) {
                args.putString(ARG_CONTENT_CLASS, contentClass.getName());
            }
            // May store null, in which case the content fragment receives null arguments.
            args.putBundle(ARG_CONTENT_ARGS, contentArguments);
            FullScreenDialogFragment fragment = new FullScreenDialogFragment();
            fragment.setArguments(args);
            fragment.setOnConfirmListener(onConfirmListener);
            fragment.setOnDiscardListener(onDiscardListener);
            fragment.setOnDiscardFromExtraActionListener(onDiscardFromExtraActionListener);
            return fragment;
        }
    }
}
