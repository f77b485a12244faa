package ab.exchangeratepl;

/**
 * Trigger Data Binding generation.
 */
public class DataBindingTriggerClass {

}
