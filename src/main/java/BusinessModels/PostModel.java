package BusinessModels;

/**
 * A post of a corner, taken by the second constructor of the picture upload task.
 */
public class PostModel {
}
