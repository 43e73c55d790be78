package app.guide;

/**
 * 리스트의 레이아웃 모드.
 */
public enum LayoutMode {

    /**
     * Any switch over this enum has to handle both constants.
     */
    Linear,
    Grid,

}
