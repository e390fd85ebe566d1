/*
 * Resolves each required view of the registration screen from the source, casts it and stores it
 * in the activity's fields. It then wires three clickable views to listeners that all call the
 * activity's single onClick. Each clickable view is also recorded on the returned unbinder. Views
 * are resolved by the ids passed here, so the layout ids and the field types must match.
 */
package com.elberio.app.unlogin.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so the click views can be recorded on it as they are
        // bound.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        View view = (View) finder.findRequiredView(source, 2131427442, "field 'etMobile'");
        target.etMobile = (EditText) finder.castView(view, 2131427442, "field 'etMobile'");
        view = (View) finder.findRequiredView(source, 2131427462, "field 'etPassword'");
        target.etPassword = (EditText) finder.castView(view, 2131427462, "field 'etPassword'");
        view = (View) finder.findRequiredView(source, 2131427481, "field 'etUname'");
        target.etUname = (EditText) finder.castView(view, 2131427481, "field 'etUname'");
        view = (View) finder.findRequiredView(source, 2131427443, "field 'etMobileCode'");
        target.etMobileCode = (EditText) finder.castView(view, 2131427443, "field 'etMobileCode'");
        view = (View) finder.findRequiredView(source, 2131427444, "field 'btnGetCode' and method 'onClick'");
        target.btnGetCode = (Button) finder.castView(view, 2131427444, "field 'btnGetCode'");
        // The same view object serves as the button field and the unbinder's entry, and then gets
        // its listener.
        unbinder.getCodeView = view;
        view.setOnClickListener(new UserRegisterActivity$$ViewBinder$1(this, target));
        view = (View) finder.findRequiredView(source, 2131427482, "field 'btnRegister' and method 'onClick'");
        target.btnRegister = (Button) finder.castView(view, 2131427482, "field 'btnRegister'");
        unbinder.registerView = view;
        view.setOnClickListener(new UserRegisterActivity$$ViewBinder$2(this, target));
        view = (View) finder.findRequiredView(source, 2131427423, "field 'topBar'");
        target.topBar = (RelativeLayout) finder.castView(view, 2131427423, "field 'topBar'");
        // bg is stored without a cast because the activity declares it as a plain View.
        view = (View) finder.findRequiredView(source, 2131427441, "field 'bg'");
        target.bg = view;
        // This view is bound only for its click; the activity keeps no field for it.
        view = (View) finder.findRequiredView(source, 2131427424, "method 'onClick'");
        unbinder.backView = view;
        view.setOnClickListener(new UserRegisterActivity$$ViewBinder$3(this, target));
        return unbinder;
    }

    /**
     * Subclasses can override this to return a different unbinder for the same target.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder(target);
    }
}
