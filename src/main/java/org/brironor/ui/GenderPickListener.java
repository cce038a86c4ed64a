/*
 * Applies a picked gender: the item id is stored in the input's tag for readInputs and is used as
 * the index into genderArray for the shown label.
 */
package org.brironor.ui;

final class GenderPickListener implements b.a.a.f {
    final ProfileInfoFragment owner;

    GenderPickListener(ProfileInfoFragment colloboratorFragment) {
        owner = colloboratorFragment;
    }

    @Override
    public final void a(b.a.a.d bottomDialog, int itemId) {
        owner.genderInput.setTag(String.valueOf(itemId));
        owner.genderInput.setText(owner.genderArray[itemId]);
    }
}
