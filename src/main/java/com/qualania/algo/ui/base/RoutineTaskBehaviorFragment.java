/*
 * Base for the behavior picker pages: a RecyclerView of behavior groups whose children lead to
 * task detail pages. onCreateView inflates the layout and binds the toolbar inside it, and
 * RoutineBaseFragment then wires that toolbar. onContentReady reads the view type and lets the
 * subclass fill the list through setViewType with addGroup and addChildItem, then hands that list
 * to a GroupViewItemAdapter. Child clicks go through handleChildClick, which sends the user to
 * purchase, to a permission page or to the subclass's navigateToItem.
 */
package com.qualania.algo.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.R;
import com.qualania.algo.databinding.TaskBehaviorBinding;
import com.qualania.algo.databinding.ToolbarBinding;
import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.ui.main.more.purchase.PurchaseActivity;
import com.qualania.algo.ui.main.routine.routinenew.group.adapter.GroupViewItemAdapter;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionFragment;
import com.qualania.algo.util.PermissionUtils;
import com.qualania.algo.util.Utils;

import java.util.ArrayList;
import java.util.Objects;

public abstract class RoutineTaskBehaviorFragment extends RoutineBaseFragment implements GroupViewItemAdapter.GroupItemListener {

    public abstract void navigateToItem(ChildBehaviorItem childItem);

    private TaskBehaviorBinding binding;
    private ArrayList<BehaviorGroupItem> viewItems;
    /**
     * Toolbar binding over the same root as binding; both are set in onCreateView and cleared in
     * onDestroyView.
     */
    private ToolbarBinding bindingHolder;

    protected ToolbarBinding getNullableBinding() { return bindingHolder; }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created. A RESULT_OK from the purchase screen redraws the whole list.
     */
    private final ActivityResultLauncher<Intent> permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            RecyclerView.Adapter adapter = requireBinding().behaviorRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    });

    private TaskBehaviorBinding requireBinding(){ return Objects.requireNonNull(binding); }
    protected void setBindingHolder(ToolbarBinding holder){ bindingHolder = holder; }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = TaskBehaviorBinding.inflate(inflater, container,false);
        // ToolbarBinding.bind looks up the toolbar views inside the inflated root, so getBinding()
        // works without inflating a second layout.
        setBindingHolder(ToolbarBinding.bind(requireBinding().getRoot()));
        return requireBinding().getRoot();
    }


    /**
     * Both bindings are cleared before super.onDestroyView(), so getBinding() throws once this has run.
     */
    @Override
    public void onDestroyView() {
        setBindingHolder(null);
        binding = null;
        super.onDestroyView();
    }

    @Override
    protected ToolbarBinding getBinding() {
        return Objects.requireNonNull(getNullableBinding());
    }

    @Override
    protected void onContentReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments nothing is built: viewItems stays null and no adapter is set.
        if (args != null) {
            String viewTypeName = args.getString("view_type");
            // A missing view_type means ALL; a name that is not a ViewType constant makes valueOf
            // throw.
            if (viewTypeName == null) viewTypeName = ViewType.ALL.name();
            RoutineTaskBehaviorFragment.ViewType viewType = RoutineTaskBehaviorFragment.ViewType.valueOf(viewTypeName);
            // A new list is made on each view creation and filled by setViewType before the
            // adapter receives the same list object.
            viewItems = new ArrayList<>();

            setViewType(viewType);

            requireBinding().behaviorRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            requireBinding().behaviorRecyclerView.setAdapter(new GroupViewItemAdapter(viewItems, viewType, this));
        }
    }

    protected final void addChildItem(int groupIndex, ChildBehaviorItem childBehaviorItem) {

        // An index past the last group is ignored: with 2 groups, index 2 adds nothing. Calls made
        // before onContentReady creates the list throw.
        if (groupIndex > Objects.requireNonNull(viewItems).size() - 1)
            return;

        viewItems.get(groupIndex).getChildren().add(childBehaviorItem);
    }

    protected final int addGroup(int type) {
        // Returns the new group's index for use with addChildItem; the first call returns 0, the
        // next 1.
        BehaviorGroupItem groupViewItem = new BehaviorGroupItem(type, false);
        Objects.requireNonNull(viewItems).add(groupViewItem);
        return viewItems.size() - 1;
    }

    public final void openChildDetail(ChildBehaviorItem childBehaviorItem) {
        Fragment fragment = PermissionFragment.Companion.newInstanceForChild(childBehaviorItem);

        // The permission page is added over this page rather than replacing it, and its back stack
        // entry returns to this list.
        FragmentManager parentFragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = parentFragmentManager.beginTransaction();
        // fade transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.add(R.id.fcv_container, fragment, PermissionFragment.Companion.getTAG())
                .addToBackStack(PermissionFragment.Companion.getTAG())
                .commit();
    }

    protected final void openFragment(BaseTaskDetailFragment fragment, String tag) {
        FragmentManager parentFragmentManager = getParentFragmentManager();

        FragmentTransaction transaction = parentFragmentManager.beginTransaction();
        // Unlike openChildDetail, the detail page replaces this one in fcv_container, with custom
        // enter, exit and pop animations.
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        transaction.replace(R.id.fcv_container, fragment, tag).addToBackStack(tag).commit();
    }

    protected final void handleChildClick(ChildBehaviorItem childBehaviorItem) {

        // Premium children open the purchase screen for non-premium users. On RESULT_OK the list
        // adapter's notifyDataSetChanged() is called.
        if(childBehaviorItem.getEdition() == InAppBillingManager.EditionType.PREMIUM &&
                InAppBillingManager.INSTANCE.getCurrentEditionType() != InAppBillingManager.EditionType.PREMIUM) {
            permissionLauncher.launch(new Intent(requireContext(), PurchaseActivity.class));
            return;
        }

        ArrayList<PermissionUtils.TaskPermission> permissions = new ArrayList<>();
        boolean isAllPermissionsForNextLevelGranted = PermissionUtils.INSTANCE.hasPermissions(requireContext(), childBehaviorItem.getPermissions());
        // With every permission granted, the subclass's navigateToItem opens the item directly.
        if (!isAllPermissionsForNextLevelGranted) {
            for (PermissionUtils.TaskPermission taskPermission : childBehaviorItem.getPermissions()) {
                if(!PermissionUtils.INSTANCE.hasPermission(requireContext(), taskPermission))
                    permissions.add(taskPermission);
            }

            // Only the permissions still missing are kept: if the item needs A and B and A is
            // granted, its list becomes just B before the permission page opens. The item's own
            // list is overwritten, so later checks see only that subset.
            childBehaviorItem.setPermissions(permissions);
            openChildDetail(childBehaviorItem);

        } else
            navigateToItem(childBehaviorItem);
    }

    @Override
    public void onChildEdit(int groupPosition, int childPosition) {
        Utils.INSTANCE.showToast(requireContext(), childPosition, Toast.LENGTH_LONG);
    }

    public abstract void setViewType(ViewType viewType);
}
