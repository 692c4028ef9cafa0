/*
 * Looks up named bean objects and their public methods by reflection. Beans live in a
 * name-to-object map filled through getBeanMap. getMethodByNameAndParamsType asks getMethodsByName
 * for all public methods with the requested name, cached per bean in a MethodsHolder, then picks
 * the first whose parameter types accept the given argument types.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.ipc;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * provider bean 基类,贡献bean、method获取方法.<br/>
 *
 */
public abstract class AbstractBeanProvider implements IBeanProvider{
    final String TAG = AbstractBeanProvider.class.getSimpleName();
    private Map<String, Object> beanMap = new HashMap<>();
    private Map<String,MethodsHolder> beanMethodsMap=new HashMap<>();

    /**
     * 获取bean对象
     */
    @Override
    public Object getBean(String bean) {
        return beanMap.get(bean);
    }

    /**
     * Returns null for an unknown bean, otherwise the cached list for methodName, which is empty
     * when the bean has no public method of that name; synchronized so concurrent callers don't
     * build the per-bean cache at the same time.
     */
    protected synchronized List<Method> getMethodsByName(String beanName, String methodName) {

        Object bean = beanMap.get(beanName);
        if(null == bean) {
            return null;
        }

        if(!beanMethodsMap.containsKey(beanName)){
            MethodsHolder methodsHolder=new MethodsHolder();
            beanMethodsMap.put(beanName,methodsHolder);
        }
        MethodsHolder methodsHolder=beanMethodsMap.get(beanName);
        if(!methodsHolder.containsMethod(methodName)){
            // getMethods includes inherited public methods, so every overload with this name is
            // kept, e.g. two foo overloads give a two-element list; empty lists are cached too, so
            // a miss is not searched again.
            Method[] methods = bean.getClass().getMethods();
            List<Method> methodsList = new ArrayList<>(0);
            for(Method m : methods) {
                if(m.getName().equals(methodName)) {
                    methodsList.add(m);
                }
            }
            methodsHolder.addMethods(methodName, methodsList);
        }
        return methodsHolder.getMethods(methodName);
    }

    @Override
    public Method getMethodByNameAndParamsType(String beanName, String methodName, Class<?> ... paramsType) {
        List<Method> methods = getMethodsByName(beanName, methodName);
        if(null == methods) {
            return null;
        }
        Method method = null;
        for(Method m : methods) {
            Class<?>[] paramsTypes = m.getParameterTypes();
            // Arity must match exactly; a varargs method is compared by its declared array
            // parameter, not by expanded arguments.
            if(paramsTypes.length != paramsType.length) {
                continue;
            }

            boolean flag = true;
            for(int i=0; i<paramsTypes.length; i++) {
                // A null argument type matches any parameter; subclasses match supertype
                // parameters, and a boxed argument matches its primitive parameter.
                if(null != paramsType[i] && !paramsTypes[i].isAssignableFrom(paramsType[i])
                        && !(paramsTypes[i].isPrimitive() && isBoxOf(paramsType[i], paramsTypes[i]))) {
                    flag = false;

                    LogTools.getInstance().d(TAG,paramsTypes[i].getName()+"==="+paramsType[i]);
                    break;
                }
            }
            // The first accepting overload in getMethods order wins, and reflection does not
            // specify that order, so two overloads that both accept the arguments can resolve
            // either way.
            if(flag) {
                method = m;
                break;
            }
        }
        return method;
    }

    private static boolean isBoxOf(Class<?> boxed, Class<?> primitive) {
        // Creates a one-element array of the primitive type and reads its default back; Array.get
        // boxes it, e.g. int gives Integer 0, so the check holds only when boxed is exactly
        // Integer.
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(primitive, 1), 0).getClass() == boxed;
    }

    public Map<String,Object> getBeanMap(){
        return beanMap;
    }

    /**
     * 优化反射执行效率为目的.
     */
    class  MethodsHolder{
        Map<String,List<Method>> methodsMap=new HashMap<>(0);
        public void addMethods(String key,List<Method> object){
            methodsMap.put(key,object);
        }
        public  List<Method> getMethods(String key){
            return methodsMap.get(key);
        }
        public boolean containsMethod(String key){
            return methodsMap.containsKey(key);
        }
    }
}
