/*
 * Declares callbacks that add a BatchAnimal to, or remove it from, three separate lists: the
 * animal list, the add-group list and the individual list.
 */
package com.jalravo.jalravo_touch.ui;

import com.jalravo.jalravo_touch.entity.BatchAnimal;

public interface AnimalSeletionListInterface {
	void addAnimalList(BatchAnimal batchAnimal);
	
	void addAddGroupList(BatchAnimal batchAnimal);
	
	void removeAddGroupList(BatchAnimal batchAnimal);
	
	void addIndividualList(BatchAnimal batchAnimal);
	
	void removeIndividualList(BatchAnimal batchAnimal);
	
	void removeAnimalList(BatchAnimal batchAnimal);
}
