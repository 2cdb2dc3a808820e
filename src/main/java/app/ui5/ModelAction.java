/*
 * Five named model-action constants. The name given to the constructor is not stored, so instances
 * can be told apart only by reference.
 */
package app.ui5;

public final class ModelAction {
    public static final ModelAction addModel = new ModelAction("add_model");
    public static final ModelAction deleteBaseModel = new ModelAction("delete_base_model");
    public static final ModelAction deleteLoraModel = new ModelAction("delete_lora_model");
    public static final ModelAction editBaseModel = new ModelAction("edit_base_model");
    public static final ModelAction editLoraModel = new ModelAction("edit_lora_model");

    public ModelAction(String name) {}
}
