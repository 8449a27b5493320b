/*
 * Callback contract for reporting that an animal diary group was checked or unchecked.
 */
package com.jalravo.jalravo_touch.ui;

import com.jalravo.jalravo_touch.entity.AnimalDiaryGroupModel;

public interface AnimalGroupSelectionInterface {
	public void onGroupChecked(AnimalDiaryGroupModel checkedAnimalGroup);

	public void onGroupUncheked(AnimalDiaryGroupModel unCheckedAnimalGroupId);
}
