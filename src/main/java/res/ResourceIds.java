/*
 * Exposes the generated id R.id.nav_translator as a public constant.
 */
package res;

import ru.quavilio.comiccreator.R;

public final class ResourceIds {

    public static final int resourceId = R.id.nav_translator;
}
