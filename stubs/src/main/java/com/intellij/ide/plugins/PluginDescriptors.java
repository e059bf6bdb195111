// Stand-in for the IDE host: reads the plug-in descriptors (META-INF/*.xml with an idea-plugin root) from the class path.
package com.intellij.ide.plugins;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.*;

public final class PluginDescriptors {
  private static List<ExtensionBean> extensions;
  private static final Map<String, String> extensionPointBeans = new HashMap<>();
  private static final Map<String, String> actions = new LinkedHashMap<>();
  private static final List<String[]> applicationListeners = new ArrayList<>();
  private static final List<String[]> projectListeners = new ArrayList<>();
  private static final Map<String, String> services = new HashMap<>();

  /** One extension entry: its qualified tag name and attributes (child elements with text count as attributes). */
  public static final class ExtensionBean {
    public final String qualifiedName;
    public final Map<String, String> attributes;

    ExtensionBean(String qualifiedName, Map<String, String> attributes) {
      this.qualifiedName = qualifiedName;
      this.attributes = attributes;
    }

    public String attribute(String name) {
      return attributes.get(name);
    }

    public String implementationClassName() {
      for (String key : List.of("implementationClass", "implementation", "instance", "serviceImplementation", "class", "className")) {
        if (attributes.containsKey(key)) return attributes.get(key);
      }
      return null;
    }

    public Object staticField(String className, String fieldName) {
      try {
        Class<?> cls = Class.forName(className);
        if (fieldName == null) return PluginDescriptors.instantiate(cls);
        return cls.getField(fieldName).get(null);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot load " + className + "." + fieldName, e);
      }
    }

    public Object instantiate() {
      try {
        return PluginDescriptors.instantiate(Class.forName(implementationClassName()));
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + implementationClassName() + " for " + qualifiedName, e);
      }
    }
  }

  public static Object instantiate(Class<?> cls) throws ReflectiveOperationException {
    try {
      Field instance = cls.getDeclaredField("INSTANCE");
      if (java.lang.reflect.Modifier.isStatic(instance.getModifiers()) && instance.getType() == cls) {
        instance.setAccessible(true);
        return instance.get(null);
      }
    }
    catch (NoSuchFieldException ignored) {
    }
    var constructor = cls.getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }

  private static synchronized void load() {
    if (extensions != null) return;
    extensions = new ArrayList<>();
    try {
      Enumeration<URL> roots = PluginDescriptors.class.getClassLoader().getResources("META-INF");
      List<File> files = new ArrayList<>();
      while (roots.hasMoreElements()) {
        URL root = roots.nextElement();
        // Only META-INF folders on disk are scanned, so descriptors inside jars are never read,
        // unlike the IDE.
        if (!"file".equals(root.getProtocol())) continue;
        File[] list = new File(root.toURI()).listFiles((dir, name) -> name.endsWith(".xml"));
        if (list != null) files.addAll(Arrays.asList(list));
      }
      files.sort(Comparator.comparing(File::getName));
      for (File file : files) {
        try (InputStream in = new java.io.FileInputStream(file)) {
          Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          // Every idea-plugin file is read without conditions, so optional depends config files
          // load even when their dependency is absent, and xi:include is not followed, unlike the
          // IDE.
          if (root.getTagName().equals("idea-plugin")) read(root);
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read the plug-in descriptors", e);
    }
  }

  private static List<Element> children(Element element) {
    List<Element> result = new ArrayList<>();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) result.add((Element)n);
    return result;
  }

  private static Map<String, String> attributes(Element element) {
    Map<String, String> result = new LinkedHashMap<>();
    NamedNodeMap map = element.getAttributes();
    for (int i = 0; i < map.getLength(); i++) result.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
    for (Element child : children(element)) if (children(child).isEmpty()) result.put(child.getTagName(), child.getTextContent().trim());
    return result;
  }

  private static void read(Element root) {
    for (Element section : children(root)) {
      switch (section.getTagName()) {
        case "extensionPoints" -> {
          for (Element ep : children(section)) {
            Map<String, String> a = attributes(ep);
            // A bare name gets the prefix com.intellij, where the IDE prefixes it with the
            // declaring plug-in's id.
            String name = a.containsKey("qualifiedName") ? a.get("qualifiedName") : "com.intellij." + a.get("name");
            if (a.containsKey("beanClass")) extensionPointBeans.put(name, a.get("beanClass"));
          }
        }
        case "extensions" -> {
          String ns = section.hasAttribute("defaultExtensionNs") ? section.getAttribute("defaultExtensionNs") : "com.intellij";
          for (Element extension : children(section)) {
            Map<String, String> a = attributes(extension);
            extensions.add(new ExtensionBean(ns + "." + extension.getTagName(), a));
            // Services of all levels share one map keyed by interface, where the IDE keeps each
            // level apart, and a registration without serviceInterface is not mapped at all.
            if (a.containsKey("serviceInterface") && a.containsKey("serviceImplementation")) {
              services.put(a.get("serviceInterface"), a.get("serviceImplementation"));
            }
          }
        }
        case "actions" -> readActions(section);
        case "applicationListeners", "projectListeners" -> {
          for (Element listener : children(section)) {
            String[] entry = {listener.getAttribute("topic"), listener.getAttribute("class")};
            (section.getTagName().equals("applicationListeners") ? applicationListeners : projectListeners).add(entry);
          }
        }
        // Other sections, such as components, are skipped, though the IDE reads them.
        default -> { }
      }
    }
  }

  private static void readActions(Element section) {
    for (Element element : children(section)) {
      // Actions nested in groups are collected flat by id, while the groups themselves and their
      // references are dropped, unlike the IDE, which registers groups too.
      if (element.getTagName().equals("action")) actions.put(element.getAttribute("id"), element.getAttribute("class"));
      else readActions(element);
    }
  }

  public static List<ExtensionBean> beans(String qualifiedName) {
    load();
    List<ExtensionBean> result = new ArrayList<>();
    for (ExtensionBean bean : extensions) if (bean.qualifiedName.equals(qualifiedName)) result.add(bean);
    return result;
  }

  public static String extensionPointBeanClass(String qualifiedName) {
    load();
    return extensionPointBeans.get(qualifiedName);
  }

  public static Map<String, String> actions() {
    load();
    return actions;
  }

  public static String serviceImplementation(String serviceInterface) {
    load();
    return services.get(serviceInterface);
  }

  /** The listener classes registered for a topic: application ones, or project ones. */
  public static List<String> listeners(String topicClassName, boolean project) {
    load();
    List<String> result = new ArrayList<>();
    for (String[] entry : project ? projectListeners : applicationListeners) if (entry[0].equals(topicClassName)) result.add(entry[1]);
    return result;
  }

  public static String registryDefault(String key) {
    return declaredValue("com.intellij.registryKey", "key", key, "defaultValue");
  }

  public static String advancedSettingDefault(String id) {
    return declaredValue("com.intellij.advancedSetting", "id", id, "default");
  }

  /** The value attribute of the registration whose name attribute is the given name, or null. */
  private static String declaredValue(String extensionPoint, String nameAttribute, String name, String valueAttribute) {
    for (ExtensionBean bean : beans(extensionPoint)) {
      if (name.equals(bean.attribute(nameAttribute))) return bean.attribute(valueAttribute);
    }
    return null;
  }
}
